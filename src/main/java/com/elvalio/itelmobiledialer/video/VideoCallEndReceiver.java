package com.elvalio.itelmobiledialer.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The engine's "call_ended" closes the video call screen, as it closes the in-call screen.
 */
final class VideoCallEndReceiver extends BroadcastReceiver
{
    final VideoCallFrameActivity frameActivity;

    VideoCallEndReceiver(VideoCallFrameActivity activity)
    {
        frameActivity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if("call_ended".equals(intent.getStringExtra("from_gui")))
            frameActivity.finish();
    }
}
