/*
 * Drives the plain signup screen from two kinds of broadcast: incoming SMS and the app's
 * signupintent status broadcasts. An SMS from the expected sender has its body stored as TEMP_PIN
 * and posts SignupActivationRunnable. Status broadcasts finish signup on success, forward sms_ack,
 * post activation again on pin_received, and on failed clear the verifying and success flags that
 * the signup timer reads.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.widget.Toast;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class SignupSmsReceiver extends BroadcastReceiver {

    final SignupActivity activity;

    SignupSmsReceiver(SignupActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();
            if(bundle!=null)
            {
                // Only the first PDU is read, so a message split over several parts gives only its
                // first segment as the PIN.
                Object[] pdusObj = (Object[]) bundle.get("pdus");

                SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[0]);

                String message = currentMessage.getMessageBody();
                String phoneNumber = currentMessage.getOriginatingAddress();
                // The originating address is compared case-insensitively with a string resource;
                // SMS from any other sender is ignored.
                if (phoneNumber.equalsIgnoreCase(activity.getString(R.string.signup_sms_token))) {
                    Toast.makeText(activity, phoneNumber + ":" + message, Toast.LENGTH_LONG).show();
                    // commit writes the PIN synchronously, so it is stored before the activation
                    // runnable is posted.
                    activity.preferences.edit().putString("TEMP_PIN", message).commit();
                    new Handler().post(new SignupActivationRunnable(activity, (byte) 0));
                    SignupActivity.dismissProgress(activity);
                }
            }

        }
        else if (intent.getAction().equals("com.elvalio.itelmobiledialer.signupintent")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String requestType = bundle.getString("requesttype");
                if (requestType.equalsIgnoreCase("success")) {
                    SignupActivity.dismissProgress(activity);
                    SignupActivity.stopVerifying(activity);
                    Toast.makeText(activity, R.string.signup_success, Toast.LENGTH_LONG).show();
                    // signupSucceeded is set before the activity finishes; the signup timer checks
                    // it when it ticks or finishes.
                    activity.signupSucceeded = true;
                    activity.completeSignup();
                    activity.finish();
                } else if (requestType.equalsIgnoreCase("sms_ack"))
                    SignupActivity.onSmsAck(activity);
                else if (requestType.equalsIgnoreCase("pin_received")) {
                    new Handler().post(new SignupActivationRunnable(activity, (byte) 0));
                    SignupActivity.dismissProgress(activity);
                } else if (requestType.equalsIgnoreCase("failed")) {
                    // A failed result only clears the flags; on its next tick the timer sees
                    // verifying false, cancels itself and reports the failure.
                    activity.verifying = false;
                    activity.signupSucceeded = false;
                }
            }
        }
    }
}
