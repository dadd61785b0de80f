package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;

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
    final BroadcastReceiver callReceiver = new VideoCallEndReceiver(this);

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
        LocalBroadcastManager.getInstance(this).registerReceiver(callReceiver, new IntentFilter("com.elvalio.dialer.broadcastfromdialer"));
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.cameraSwitchButton:
            switchCamera();
            break;

        case R.id.endcall_button:
            endCall(this, "end button");
            break;

        default:
            // The pad holds the in-call screen's keys; each sends the key printed on it
            sendMessage("send_dtmf", ((TextView)view).getText().toString());
            break;
        }
    }

    /**
     * Moves the preview and the encoder's frames to the other camera: 1 and 0 take turns.
     */
    final void switchCamera()
    {
        camera.stopPreview();
        camera.release();
        cameraId = 1 - cameraId;
        if(!camera.openCamera(cameraId) || !camera.configure(videoWidth, videoHeight))
        {
            Log.e("Camera", "Failed to switch camera");
            finish();
            return;
        }
        try
        {
            camera.setEncoder(encoder);
            camera.setPreviewDisplay(encodingSurfaceView.getHolder());
            camera.startPreview();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callReceiver);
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
