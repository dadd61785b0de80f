package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.itelmobiledialer.customview.DtmfPadListener;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

/**
 * In-call screen of a video call. The local camera previews into encodingSurfaceView and feeds
 * the H.264 encoder; VideoEncodingSurfaceCallback sets both up with the surface.
 */
public class VideoCallFrameActivity extends Activity
{
    static SurfaceView encodingSurfaceView;
    static int cameraId = 0;
    CameraController camera;
    MediaCodec encoder;
    int videoWidth = 320;
    int videoHeight = 240;
    ImageView dtmfPadIcon;
    View dtmfPadButton;
    View dtmfPad;
    DtmfPadListener dtmfPadListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call_frame_layout);
        encodingSurfaceView = (SurfaceView)findViewById(R.id.encoding_surface_view);
        encodingSurfaceView.getHolder().addCallback(new VideoEncodingSurfaceCallback(this));
        dtmfPadIcon = (ImageView)findViewById(R.id.dtmf_pad_icon);
        dtmfPadButton = findViewById(R.id.dtmf_pad_button);
        dtmfPad = findViewById(R.id.video_dtmf_pad);
        dtmfPadListener = new VideoCallFrameDtmfCallback(this);
        dtmfPadButton.setOnClickListener(new DtmfPadToggleListener(this));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // surfaceDestroyed keeps the camera open, so it is closed here
        if(camera != null)
            camera.release();
    }

    /**
     * Makes a started H.264 encoder at videoWidth x videoHeight, taking YUV420 semi-planar frames.
     * Null when the device lists no such encoder or it cannot be started.
     */
    final MediaCodec createEncoder()
    {
        String codecName = null;
        for(int i = 0; i < MediaCodecList.getCodecCount() && codecName == null; i++)
        {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if(!info.isEncoder())
                continue;
            String[] types = info.getSupportedTypes();
            for(int j = 0; j < types.length; j++)
                if(types[j].equalsIgnoreCase("video/avc"))
                    codecName = info.getName();
        }
        if(codecName == null)
            return null;
        try
        {
            MediaCodec codec = MediaCodec.createByCodecName(codecName);
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", videoWidth, videoHeight);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 256000);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return codec;
        }
        catch(Exception e)
        {
            Log.e("VideoCallFrameActivity", "Could not start the encoder", e);
            return null;
        }
    }

    /**
     * Sends a command to the call engine as a local broadcast on
     * "com.elvalio.itelmobiledialer.dialerguiintent".
     */
    final void sendMessage(String key, String value)
    {
        Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        intent.putExtra(key, value);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    // Tells the engine to end the call, as the in-call screen does, and closes this screen
    static void endCall(VideoCallFrameActivity activity, String reason)
    {
        Log.d("VideoCallFrameActivity", "endCall " + reason);
        activity.sendMessage("from_call", "reject");
        activity.finish();
    }
}
