/*
 * Restarts loader 0 of ImsHistoryFragment and of the sibling IMSHistoryFragment, each with itself
 * as callbacks, so both run their cursor loaders again.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the conversations list and the groups list on every message event.
 */
final class HistoryMessageReceiver extends BroadcastReceiver {
    final ImsHistoryFragment fragment;

    HistoryMessageReceiver(ImsHistoryFragment historyFragment) {
        fragment = historyFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.getLoaderManager().restartLoader(0, null, fragment);
        // The cast requires the fragment to be attached to an IMSFragmentActivity.
        IMSHistoryFragment groups = ((IMSFragmentActivity) fragment.getActivity()).groupMessagesFragment;
        groups.getLoaderManager().restartLoader(0, null, groups);
    }
}
