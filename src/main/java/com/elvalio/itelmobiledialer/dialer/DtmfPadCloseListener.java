/*
 * When the DTMF pad reports that it has closed, the call screen's pad handle is switched to the
 * closed-state icon.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.customview.OnDtmfPadCloseListener;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class DtmfPadCloseListener implements OnDtmfPadCloseListener {

    final CallFrameGUIActivity activity;

    DtmfPadCloseListener(CallFrameGUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDtmfPadClose() {
        this.activity.handle.setImageResource(R.drawable.ic_callframe_dtmfpad_close);
    }
}
