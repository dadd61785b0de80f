/*
 * Repeats pinverification requests about every 2 s for up to 20 s while the signup screen is
 * verifying. If verifying is cleared early it cancels the activity's pinTimer. Whenever it stops
 * without signupSucceeded set, it shows an invalid-password message, runs the failure step and
 * dismisses progress.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class SignupTimeoutTimer extends CountDownTimer {

    final SignupActivationRunnable owner;

    SignupTimeoutTimer(SignupActivationRunnable runnable) {
        // 20000 ms in total with a 2000 ms tick interval.
        super(20000L, 2000L);
        this.owner = runnable;
    }

    @Override
    public final void onFinish() {
        // Reaching the end of the countdown without success counts as a failed verification.
        if (!owner.activity.signupSucceeded) {
            Toast.makeText(owner.activity, R.string.invalid_password, Toast.LENGTH_LONG).show();
            SignupActivity.onFailure(owner.activity);
            SignupActivity.dismissProgress(owner.activity);
            owner.activity.signupSucceeded = false;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (owner.activity.verifying) {
            SignupActivity.sendRequest(owner.activity, "requesttype", "pinverification");
            Log.d("Signup", "Sending intent mesage to Service for pinverification");
        } else {
            // Cancelling goes through the activity's pinTimer field, so that field must hold this
            // timer for the ticks to stop.
            owner.activity.pinTimer.cancel();
            if (!owner.activity.signupSucceeded) {
                Toast.makeText(owner.activity, R.string.invalid_password, Toast.LENGTH_LONG).show();
                SignupActivity.onFailure(owner.activity);
                SignupActivity.dismissProgress(owner.activity);
                owner.activity.signupSucceeded = false;
            }
        }
    }
}
