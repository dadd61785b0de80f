/*
 * When the DTMF pad reports that it has opened, the call screen's pad handle is switched to the
 * open-state icon.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.customview.OnDtmfPadOpenListener;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class DtmfPadOpenListener implements OnDtmfPadOpenListener {

    final CallFrameGUIActivity activity;

    DtmfPadOpenListener(CallFrameGUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDtmfPadOpen() {
        this.activity.handle.setImageResource(R.drawable.ic_callframe_dtmfpad_open);
    }
}
