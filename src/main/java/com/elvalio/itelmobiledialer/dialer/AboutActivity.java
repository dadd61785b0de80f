package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.os.Bundle;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

/**
 * About screen. The registration icon is read from SIPProvider on every resume; the engine sends
 * no broadcast of its own when the registration changes.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        runOnUiThread(new SetAboutStatusBackgroundRunnable(this, SIPProvider.registered ? R.drawable.active : R.drawable.inactive));
    }
}
