/*
 * Drives the camera and encoder from the local encoding surface's lifecycle. On creation, it
 * reuses an open camera or builds, opens and configures a new one at the activity's video size. It
 * then creates an encoder, attaches it and the holder to the camera, and starts the preview. Any
 * failure finishes the activity. On destruction, it stops the preview and stops and releases the
 * encoder; an exception there ends the call instead.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class VideoEncodingSurfaceCallback
    implements android.view.SurfaceHolder.Callback
{
    final VideoCallFrameActivity frameActivity;

    VideoEncodingSurfaceCallback(VideoCallFrameActivity activity)
    {
        frameActivity = activity;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // This runs on every surface change, so the encoding preview keeps drawing above the
        // activity's other surfaces.
        VideoCallFrameActivity.encodingSurfaceView.setZOrderOnTop(true);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
        Log.i("encodingCallback", "surfaceCreated");
        // (Re)create the camera when there is none or it is not open
        if(frameActivity.camera == null || !CameraController.isCameraOpen())
        {
            // A new controller is built only when there is none or the camera is closed. An open
            // camera is reused, so cameraId and the switch button keep their earlier state.
            frameActivity.camera = new CameraController(frameActivity.getApplicationContext());
            if(CameraController.hasCamera(1))
                VideoCallFrameActivity.cameraId = 1;
            else
            {
                // Visibility 8 is View.GONE. With only camera 0 there is nothing to switch to, so
                // the button is removed from the layout.
                VideoCallFrameActivity.cameraId = 0;
                ((ImageView)frameActivity.findViewById(R.id.cameraSwitchButton)).setVisibility(8);
            }
            if(!frameActivity.camera.openCamera(VideoCallFrameActivity.cameraId))
            {
                Log.e("Camera", "Failed to open camera");
                frameActivity.finish();
                return;
            }
            // If configuration fails, the activity finishes before any encoder is created.
            if(!frameActivity.camera.configure(frameActivity.videoWidth, frameActivity.videoHeight))
            {
                Log.e("Camera", "Failed to access camera");
                frameActivity.finish();
                return;
            }
        }
        // The encoder is recreated on every surface creation, even when the camera is reused,
        // because surfaceDestroyed stops and releases the previous one.
        frameActivity.encoder = frameActivity.createEncoder();
        if(frameActivity.encoder == null)
        {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(frameActivity.getApplicationContext(), R.string.could_not_load_encoder, Toast.LENGTH_LONG).show();
            frameActivity.finish();
        } else
        {
            Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
            try
            {
                // The encoder and the display are attached before startPreview. Any exception from
                // the three calls closes the activity.
                frameActivity.camera.setEncoder(frameActivity.encoder);
                frameActivity.camera.setPreviewDisplay(holder);
                frameActivity.camera.startPreview();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                frameActivity.finish();
            }
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        try
        {
            // Only the preview is stopped and the camera stays open, so a later surfaceCreated can
            // reuse it.
            if(frameActivity.camera != null)
                frameActivity.camera.stopPreview();
            if(frameActivity.encoder != null)
            {
                frameActivity.encoder.stop();
                frameActivity.encoder.release();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // If stopping or releasing fails, the call is ended rather than just finishing the
            // activity.
            VideoCallFrameActivity.endCall(frameActivity, "");
        }
    }
}
