/* Stand-in for the support library's LoaderManager.LoaderCallbacks, with the Bundle dropped. */
package android.support.v4.app;

import android.support.v4.content.f;

public interface ao {
    /** onCreateLoader */
    f a_(int id);

    /** onLoadFinished */
    void a(f loader, Object data);

    /** onLoaderReset */
    void a(f loader);
}
