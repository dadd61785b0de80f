/*
 * Stand-in for the support library's LoaderManager, a wrapper of android.app.LoaderManager whose
 * callbacks are bridged to the app's ao.
 */
package android.support.v4.app;

import android.content.Loader;
import android.os.Bundle;
import android.support.v4.content.f;

public final class LoaderManager {
    final android.app.LoaderManager manager;

    LoaderManager(android.app.LoaderManager manager) {
        this.manager = manager;
    }

    /** initLoader */
    public void a(int id, ao callbacks) {
        manager.initLoader(id, null, new Bridge(callbacks));
    }

    /** restartLoader */
    public void b(int id, ao callbacks) {
        manager.restartLoader(id, null, new Bridge(callbacks));
    }

    static final class Bridge implements android.app.LoaderManager.LoaderCallbacks<Object> {
        final ao callbacks;

        Bridge(ao callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public Loader<Object> onCreateLoader(int id, Bundle args) {
            return callbacks.a_(id);
        }

        @Override
        public void onLoadFinished(Loader<Object> loader, Object data) {
            callbacks.a((f) loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Object> loader) {
            callbacks.a((f) loader);
        }
    }
}
