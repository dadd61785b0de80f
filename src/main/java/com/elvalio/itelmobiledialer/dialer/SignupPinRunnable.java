/*
 * Starts PIN verification for the SMS signup flow. It marks the activity as verifying, shows
 * progress, starts a SignupWithSmsTimer that repeats the request, and sends the first
 * pinverification request at once.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.util.Log;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class SignupPinRunnable implements Runnable {

    final SignupActivityWithSMS activity;

    private SignupPinRunnable(SignupActivityWithSMS activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // verifying is set before the timer starts, because each tick cancels the timer when this
        // flag is false.
        activity.verifying = true;
        Log.d("Signup", "OnActivateRunnable");
        activity.showProgress(activity.getString(R.string.singup_in_progress));
        activity.pinTimer = new SignupWithSmsTimer(this).start();
        SignupActivityWithSMS.sendRequest(activity, "requesttype", "pinverification");

        return;

    }

    /**
     * The byte argument is ignored; this constructor gives package-level access to the private
     * one.
     */
    SignupPinRunnable(SignupActivityWithSMS activity, byte unused) {
        this(activity);
    }
}
