/*
 * When the DTMF pad is shown, this switches the frame activity's pad icon to its close image and
 * gives the pad button its pressed background.
 */
package com.elvalio.itelmobiledialer.video;

import com.elvalio.itelmobiledialer.customview.DtmfPadListener;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class VideoCallFrameDtmfCallback
    implements DtmfPadListener
{
    final VideoCallFrameActivity frameActivity;

    VideoCallFrameDtmfCallback(VideoCallFrameActivity activity)
    {
        frameActivity = activity;
    }

    @Override
    public final void onPadShown()
    {
        frameActivity.dtmfPadIcon.setImageResource(R.drawable.ic_callframe_dtmfpad_close);
        frameActivity.dtmfPadButton.setBackgroundResource(R.drawable.btn_rec_pressed);
    }
}
