package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

/**
 * Sign-up where the engine reads the PIN SMS. The number is sent to the engine with
 * "requesttype" = "signup", and the engine reports each step on
 * "com.elvalio.itelmobiledialer.signupintent". On "pin_received" the engine has kept the PIN as
 * TEMP_PIN in the "MobileDialer" preferences, and SignupPinRunnable asks it to verify the PIN.
 */
public class SignupActivityWithSMS extends Activity
{

    SharedPreferences preferences;
    boolean signupSucceeded;
    boolean verifying;
    CountDownTimer pinTimer;
    Handler handler;
    private EditText numberField;
    private String number;
    private ProgressDialog progress;
    private BroadcastReceiver receiver;

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.signup);
        preferences = getSharedPreferences("MobileDialer", MODE_PRIVATE);
        handler = new Handler();
        numberField = (EditText)findViewById(R.id.signup_number);
        receiver = new SignupWithSmsReceiver(this);
        registerReceiver(receiver, new IntentFilter("com.elvalio.itelmobiledialer.signupintent"));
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
        dismissProgress();
        progress = ProgressDialog.show(this, "", message, true, true);
    }

    void dismissProgress()
    {
        if(progress != null)
        {
            progress.dismiss();
            progress = null;
        }
    }

    // Each request carries the number signed up.
    static void sendRequest(SignupActivityWithSMS activity, String key, String value)
    {
        Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        intent.putExtra(key, value);
        intent.putExtra("number", activity.number);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    // The engine has sent the PIN SMS.
    static void onSmsAck(SignupActivityWithSMS activity)
    {
        activity.showProgress(activity.getString(R.string.signup_waiting_for_pin));
    }

    // The PIN was not verified: it is dropped, and the number can be signed up again.
    static void onFailure(SignupActivityWithSMS activity)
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
