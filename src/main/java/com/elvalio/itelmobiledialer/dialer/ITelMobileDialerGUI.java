package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

/**
 * The dialer tab. It shows the engine's last status and the rate and duration of the last call,
 * both taken from "com.elvalio.dialer.broadcastfromdialer", and places calls to the typed number.
 */
public class ITelMobileDialerGUI extends Activity {

    // The engine's last status; the chat screen shows it as well.
    public static String lastStatus;

    TextView statusView;
    TextView rateView;
    TextView durationView;
    EditText numberInput;
    private DialerStatusReceiver statusReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialer_gui);
        statusView = (TextView) findViewById(R.id.dialer_status);
        rateView = (TextView) findViewById(R.id.rate);
        durationView = (TextView) findViewById(R.id.cost);
        numberInput = (EditText) findViewById(R.id.number_input);
        statusView.setText(lastStatus);
        statusReceiver = new DialerStatusReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, new IntentFilter("com.elvalio.dialer.broadcastfromdialer"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        super.onDestroy();
    }

    // The call button, through android:onClick; the RootActivity places the call.
    public void onClick(View view) {
        ((RootActivity) getParent()).handleCallLogEntry(numberInput.getText().toString());
    }
}
