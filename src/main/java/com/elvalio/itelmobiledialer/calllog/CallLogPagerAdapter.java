/*
 * A FragmentPagerAdapter backed by a list it shares with its owner: getItem casts the entry at a
 * position to Fragment, and getCount is the list's current size.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages the given fragments in list order. Used by CallLogActivity and IMSFragmentActivity.
 */
public final class CallLogPagerAdapter extends FragmentPagerAdapter {
    final ArrayList fragments;

    public CallLogPagerAdapter(FragmentManager fragmentManager, ArrayList fragments) {
        super(fragmentManager);
        // The caller's list is kept by reference, so later additions are paged too, once
        // notifyDataSetChanged is called.
        this.fragments = fragments;
    }

    @Override
    public final Fragment getItem(int position) {
        // An entry that is not a Fragment fails here with ClassCastException.
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }
}
