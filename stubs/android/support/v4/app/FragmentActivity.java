/* Stand-in for the support library's FragmentActivity, written on android.app.Activity. */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    /** getSupportFragmentManager */
    public final FragmentManager b() {
        return new FragmentManager(getFragmentManager());
    }

    /** getSupportLoaderManager */
    public final LoaderManager c() {
        return new LoaderManager(getLoaderManager());
    }
}
