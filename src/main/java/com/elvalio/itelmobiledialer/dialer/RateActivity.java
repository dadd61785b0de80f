package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

/**
 * Rate screen. It asks the engine for the call-rate information ("requesttype" = "rateinfo") and
 * shows the answer, the "rate_info" extra on "com.elvalio.dialer.broadcastfromdialer". The
 * registration icon is read from SIPProvider on every resume.
 */
public class RateActivity extends Activity {

    private RateInfoReceiver rateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_layout);
        // Registered before the request, so the answer is not missed.
        rateReceiver = new RateInfoReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(rateReceiver, new IntentFilter("com.elvalio.dialer.broadcastfromdialer"));
        Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        intent.putExtra("requesttype", "rateinfo");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        runOnUiThread(new SetRateStatusBackgroundRunnable(this, SIPProvider.registered ? R.drawable.active : R.drawable.inactive));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(rateReceiver);
        super.onDestroy();
    }
}
