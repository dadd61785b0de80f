package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Shows the engine's answer to the "rateinfo" request on the rate screen.
final class RateInfoReceiver extends BroadcastReceiver {

    final RateActivity activity;

    RateInfoReceiver(RateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String info = intent.getStringExtra("rate_info");
        if (info != null)
            activity.runOnUiThread(new SetInfoTextRunnable(activity, info));
    }
}
