/*
 * Puts the given text into the rate screen's info TextView; as a Runnable it can be posted to a
 * handler.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.TextView;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class SetInfoTextRunnable implements Runnable {

    final RateActivity activity;
    final CharSequence text;

    SetInfoTextRunnable(RateActivity activity, CharSequence infoText) {
        this.activity = activity;
        this.text = infoText;
    }

    @Override
    public final void run() {
        ((TextView) activity.findViewById(R.id.info)).setText(this.text);
    }
}
