package com.elvalio.itelmobiledialer.video;

import android.view.View;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

/**
 * The DTMF button shows the pad and tells the frame's pad listener, or hides the pad and puts the
 * button back.
 */
final class DtmfPadToggleListener implements View.OnClickListener
{
    final VideoCallFrameActivity frameActivity;

    DtmfPadToggleListener(VideoCallFrameActivity activity)
    {
        frameActivity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        if(frameActivity.dtmfPad.getVisibility() == View.VISIBLE)
        {
            frameActivity.dtmfPad.setVisibility(View.GONE);
            frameActivity.dtmfPadIcon.setImageResource(R.drawable.ic_callframe_dtmfpad_open);
            frameActivity.dtmfPadButton.setBackgroundResource(0);
        } else
        {
            frameActivity.dtmfPad.setVisibility(View.VISIBLE);
            frameActivity.dtmfPadListener.onPadShown();
        }
    }
}
