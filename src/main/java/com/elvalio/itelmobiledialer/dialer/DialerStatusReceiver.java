/*
 * Updates the dialer tab from engine broadcasts. A status extra is stored in the shared static and
 * shown at once. A rate extra is passed, with its duration, to a runnable on the UI thread.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Takes the engine's "display_status" and its "call_rate"/"call_duration" report to the dialer tab.
final class DialerStatusReceiver extends BroadcastReceiver {

    final ITelMobileDialerGUI gui;

    DialerStatusReceiver(ITelMobileDialerGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String status = intent.getStringExtra("display_status");
        if (status != null) {
            // Kept in the static before it is shown, so a dialer tab created later starts with it,
            // since its onCreate reads lastStatus.
            ITelMobileDialerGUI.lastStatus = status;
            gui.statusView.setText(status);
        }
        String rate = intent.getStringExtra("call_rate");
        // The duration is read only when a rate is present, so a duration sent alone is ignored;
        // it may still be null here.
        if (rate != null)
            gui.runOnUiThread(new RateDurationRunnable(gui, rate, intent.getStringExtra("call_duration")));
    }
}
