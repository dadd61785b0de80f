/*
 * Handles the app's signupintent status broadcasts for the SMS signup screen. On success it
 * dismisses progress, sets signupSucceeded and clears verifying, then completes signup and
 * finishes. sms_ack is passed on, pin_received posts SignupPinRunnable on the activity's handler
 * to restart verification, and failed clears both flags so the running SignupWithSmsTimer reports
 * the failure on its next tick.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class SignupWithSmsReceiver extends BroadcastReceiver {

    final SignupActivityWithSMS activity;

    SignupWithSmsReceiver(SignupActivityWithSMS activity) {
        this.activity = activity;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.elvalio.itelmobiledialer.signupintent".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                String requestType = bundle.getString("requesttype");
                // requestType is used without a null check, so every signupintent broadcast that
                // has extras must carry a requesttype string.
                if (requestType.equalsIgnoreCase("success")) {
                    this.activity.dismissProgress();
                    Toast.makeText(this.activity, R.string.signup_success, Toast.LENGTH_LONG).show();
                    this.activity.signupSucceeded = true;
                    activity.verifying = false;
                    activity.completeSignup();
                    activity.finish();
                } else if (requestType.equalsIgnoreCase("sms_ack"))
                    SignupActivityWithSMS.onSmsAck(this.activity);
                else if (requestType.equalsIgnoreCase("pin_received")) {
                    activity.handler.post(new SignupPinRunnable(this.activity, (byte) 0));
                    activity.dismissProgress();
                } else if (requestType.equalsIgnoreCase("failed")) {
                    activity.verifying = false;
                    activity.signupSucceeded = false;
                }
            }
        }
    }
}
