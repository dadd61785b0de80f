package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

/**
 * Shown by the engine while an outgoing video call rings. It previews the caller's own camera;
 * OutgoingVideoSurfaceCallback opens and releases it with the preview surface.
 */
public class OutgoingVideoCallerAcitivity extends Activity
{
    static int cameraId = 0;
    SurfaceHolder surfaceHolder;
    Camera camera;
    boolean previewRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outgoing_video_caller_layout);
        SurfaceView previewSurface = (SurfaceView)findViewById(R.id.outgoing_video_preview);
        previewSurface.getHolder().addCallback(new OutgoingVideoSurfaceCallback(this));
    }

    static boolean hasCamera(int id)
    {
        return CameraController.hasCamera(id);
    }

    final boolean openCamera(int id)
    {
        camera = CameraController.open(id);
        return camera != null;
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

    // Safe to call when the camera never opened
    static void releaseCamera(OutgoingVideoCallerAcitivity activity)
    {
        if(activity.camera != null)
        {
            if(activity.previewRunning)
                activity.camera.stopPreview();
            activity.camera.release();
            activity.camera = null;
        }
        activity.previewRunning = false;
    }
}
