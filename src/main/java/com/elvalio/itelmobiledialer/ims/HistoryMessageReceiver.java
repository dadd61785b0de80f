package com.elvalio.itelmobiledialer.ims;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads ImsHistoryFragment's list on every message event and refreshes the unread label on
 * RootActivity's tabs.
 */
final class HistoryMessageReceiver extends BroadcastReceiver {
    final ImsHistoryFragment fragment;

    HistoryMessageReceiver(ImsHistoryFragment historyFragment) {
        fragment = historyFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.r().b(0, fragment);
        ((IMSFragmentActivity) fragment.i()).refreshParentTabs();
    }
}
