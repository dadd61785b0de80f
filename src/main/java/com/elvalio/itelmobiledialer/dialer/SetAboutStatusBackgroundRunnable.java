/*
 * Sets the background of the About screen's registration status image to the resource id given at
 * construction; as a Runnable it can be posted to a handler.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.ImageView;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class SetAboutStatusBackgroundRunnable implements Runnable {

    final AboutActivity activity;
    final int backgroundResId;

    SetAboutStatusBackgroundRunnable(AboutActivity aboutactivity, int resId) {
        this.activity = aboutactivity;
        this.backgroundResId = resId;
    }

    @Override
    public final void run() {
        ((ImageView) this.activity.findViewById(R.id.registration_status)).setBackgroundResource(this.backgroundResId);
    }
}
