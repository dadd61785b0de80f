/*
 * Stand-in for the obfuscated support library's Fragment, written on android.app.Fragment.
 * Each framework callback runs the short hook that the app's fragments override:
 * a(Bundle) onCreate, a(LayoutInflater,...) onCreateView, c(Bundle) onActivityCreated,
 * t() onResume, u() onPause, e() onStop, g() onDestroyView, v() onDestroy, d() onDetach,
 * a(int,int,Intent) onActivityResult, a(MenuItem) onContextItemSelected.
 */
package android.support.v4.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    public final FragmentActivity i() {
        return (FragmentActivity) getActivity();
    }

    public final Resources j() {
        return getResources();
    }

    public final Object m() {
        return getFragmentManager();
    }

    public final LoaderManager r() {
        return new LoaderManager(getLoaderManager());
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public final LayoutInflater b(Bundle savedState) {
        return getActivity().getLayoutInflater();
    }

    public final void a(Intent intent) {
        startActivity(intent);
    }

    public final void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        a(savedState);
    }

    public void a(Bundle savedState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return a(inflater, container, savedState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        c(savedState);
    }

    public void c(Bundle savedState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        t();
    }

    public void t() {
    }

    @Override
    public void onPause() {
        super.onPause();
        u();
    }

    public void u() {
    }

    @Override
    public void onStop() {
        super.onStop();
        e();
    }

    public void e() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        g();
    }

    public void g() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        v();
    }

    public void v() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        d();
    }

    public void d() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return a(item);
    }

    public boolean a(MenuItem item) {
        return false;
    }
}
