package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

/**
 * Sign-up that reads the PIN SMS itself. The number is sent to the engine with "requesttype" =
 * "signup"; the PIN SMS from the sign-up sender is kept as TEMP_PIN, and SignupActivationRunnable
 * asks the engine to verify it until the engine answers "success" on
 * "com.elvalio.itelmobiledialer.signupintent".
 */
public class SignupActivity extends Activity
{

    SharedPreferences preferences;
    boolean signupSucceeded;
    boolean verifying;
    CountDownTimer pinTimer;
    private EditText numberField;
    private String number;
    private ProgressDialog progress;
    private BroadcastReceiver receiver;

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.signup);
        preferences = getSharedPreferences("MobileDialer", MODE_PRIVATE);
        numberField = (EditText)findViewById(R.id.signup_number);
        receiver = new SignupSmsReceiver(this);
        IntentFilter filter = new IntentFilter("com.elvalio.itelmobiledialer.signupintent");
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(receiver, filter);
    }

    protected void onDestroy()
    {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    // The sign-up button
    public void onClick(View view)
    {
        number = numberField.getText().toString();
        showProgress(getString(R.string.singup_in_progress));
        sendRequest(this, "requesttype", "signup");
    }

    void showProgress(String message)
    {
        dismissProgress(this);
        progress = ProgressDialog.show(this, "", message, true, true);
    }

    static void dismissProgress(SignupActivity activity)
    {
        if(activity.progress != null)
        {
            activity.progress.dismiss();
            activity.progress = null;
        }
    }

    /**
     * Each request carries the number signed up and the PIN read from the SMS (none before it).
     */
    static void sendRequest(SignupActivity activity, String key, String value)
    {
        Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        intent.putExtra(key, value);
        intent.putExtra("number", activity.number);
        intent.putExtra("pin", activity.preferences.getString("TEMP_PIN", null));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    static void stopVerifying(SignupActivity activity)
    {
        activity.verifying = false;
    }

    // The engine has sent the PIN SMS.
    static void onSmsAck(SignupActivity activity)
    {
        activity.showProgress(activity.getString(R.string.signup_waiting_for_pin));
    }

    // The PIN was not verified: it is dropped, and the number can be signed up again.
    static void onFailure(SignupActivity activity)
    {
        activity.verifying = false;
        activity.preferences.edit().remove("TEMP_PIN").commit();
    }

    // The account is the number signed up, with the PIN as its password.
    void completeSignup()
    {
        preferences.edit().putString("username", number).putString("password", preferences.getString("TEMP_PIN", "")).commit();
    }
}
