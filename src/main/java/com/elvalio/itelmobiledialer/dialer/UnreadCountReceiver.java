package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Any message change from the engine refreshes the unread count on the messages tab's label.
final class UnreadCountReceiver extends BroadcastReceiver {

    final RootActivity root;

    UnreadCountReceiver(RootActivity root) {
        this.root = root;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        root.refreshTabs();
    }
}
