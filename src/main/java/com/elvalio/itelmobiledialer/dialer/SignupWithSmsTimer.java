/*
 * Repeats pinverification requests about every 2 s for up to 20 s while the SMS signup screen is
 * verifying. If verifying is cleared early it cancels the activity's pinTimer. Whenever it stops
 * without signupSucceeded set, it shows a signup-failed message, runs the failure step and
 * dismisses progress.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class SignupWithSmsTimer extends CountDownTimer {

    final SignupPinRunnable owner;

    SignupWithSmsTimer(SignupPinRunnable PinRunnable) {
        // 20000 ms in total with a 2000 ms tick interval.
        super(20000L, 2000L);
        this.owner = PinRunnable;
    }

    @Override
    public final void onFinish() {
        // Reaching the end of the countdown without success counts as a failed signup.
        if (!owner.activity.signupSucceeded) {
            Toast.makeText(owner.activity, R.string.signup_failed, Toast.LENGTH_LONG).show();
            SignupActivityWithSMS.onFailure(owner.activity);
            owner.activity.dismissProgress();
            owner.activity.signupSucceeded = false;
        }

    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (owner.activity.verifying) {
            SignupActivityWithSMS.sendRequest(owner.activity, "requesttype", "pinverification");
            Log.d("Signup", "Sending intent mesage to Service for pinverification");
        } else {
            // Cancelling goes through the activity's pinTimer field, which SignupPinRunnable sets
            // to this timer when it starts it.
            owner.activity.pinTimer.cancel();
            if (!owner.activity.signupSucceeded) {
                Toast.makeText(owner.activity, R.string.signup_failed, Toast.LENGTH_LONG).show();
                SignupActivityWithSMS.onFailure(owner.activity);
                owner.activity.dismissProgress();
                owner.activity.signupSucceeded = false;
            }
        }

    }
}
