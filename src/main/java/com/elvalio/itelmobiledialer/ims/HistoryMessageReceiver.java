package com.elvalio.itelmobiledialer.ims;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvalio.itelmobiledialer.dialer.RootActivity;

/**
 * Reloads ImsHistoryFragment's list on every message event. The unread label sits on the tabs of
 * RootActivity, so it is refreshed only while the messages screen is hosted there.
 */
final class HistoryMessageReceiver extends BroadcastReceiver {
    final ImsHistoryFragment fragment;

    HistoryMessageReceiver(ImsHistoryFragment historyFragment) {
        fragment = historyFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.r().b(0, fragment);
        if (fragment.i().getParent() instanceof RootActivity) {
            ((IMSFragmentActivity) fragment.i()).refreshParentTabs();
        }
    }
}
