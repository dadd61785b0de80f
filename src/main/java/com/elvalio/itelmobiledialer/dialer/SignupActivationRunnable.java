/*
 * Starts PIN verification for a SignupActivity. It marks the activity as verifying, shows
 * progress, arms a timeout timer and sends the "pinverification" request.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.util.Log;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class SignupActivationRunnable implements Runnable {

    final SignupActivity activity;

    private SignupActivationRunnable(SignupActivity activity) {
        this.activity = activity;
    }

    // The request carries the TEMP_PIN read from the SMS (see SignupActivity.sendRequest).
    @Override
    public final void run() {
        activity.verifying = true;
        Log.d("Signup", "OnActivateRunnable");
        activity.showProgress(activity.getString(R.string.singup_in_progress));
        // Stored in pinTimer so the activity can reach it. It is started before the request is
        // sent.
        activity.pinTimer = new SignupTimeoutTimer(this).start();
        SignupActivity.sendRequest(activity, "requesttype", "pinverification");
    }

    /**
     * The byte argument is unused; this constructor lets other classes of the package create the
     * runnable, since the one-argument constructor is private.
     */
    SignupActivationRunnable(SignupActivity activity, byte unused) {
        this(activity);
    }
}
