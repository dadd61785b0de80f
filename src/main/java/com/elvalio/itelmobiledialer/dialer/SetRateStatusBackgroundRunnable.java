/*
 * Sets the background of the rate screen's registration status image to the resource id given at
 * construction; as a Runnable it can be posted to a handler.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.ImageView;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class SetRateStatusBackgroundRunnable implements Runnable {

    final RateActivity activity;
    final int backgroundResId;

    SetRateStatusBackgroundRunnable(RateActivity rateActivity, int resId) {
        this.activity = rateActivity;
        this.backgroundResId = resId;
    }

    @Override
    public final void run() {
        ((ImageView) this.activity.findViewById(R.id.registration_status)).setBackgroundResource(this.backgroundResId);
    }
}
