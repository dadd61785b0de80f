/*
 * A Runnable that, when run, calls initLoader on the fragment's own loader manager, passing the
 * fragment as the loader callbacks.
 */
package com.elvalio.itelmobiledialer.calllog;

/**
 * Starts the fragment's first load.
 */
final class CallLogInitTask implements Runnable {
    final CallLogFragment fragment;

    CallLogInitTask(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Loader id 0 with no arguments; initLoader reuses an existing loader with this id rather
        // than starting a new one.
        this.fragment.getLoaderManager().initLoader(0, null, this.fragment);
    }
}
