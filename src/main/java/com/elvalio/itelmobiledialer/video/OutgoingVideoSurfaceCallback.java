/*
 * Handles the preview surface for the outgoing video call screen. When the surface is created, it
 * stores the holder on the activity, picks camera 1 if present or camera 0 otherwise, and opens
 * that camera. If the open succeeds, it starts the preview on the holder; if it fails, it shows a
 * toast, sends a "reject" message and finishes the activity. Destroying the surface releases the
 * camera through the activity's static helper.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class OutgoingVideoSurfaceCallback implements SurfaceHolder.Callback
{
    final OutgoingVideoCallerAcitivity callerActivity;

    OutgoingVideoSurfaceCallback(OutgoingVideoCallerAcitivity acitivity)
    {
        callerActivity = acitivity;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
        Log.d("VideoCallerAcitivity", "initialCameraPreview surface created");
        // The holder is stored before the camera is opened, so the activity keeps it even if the
        // open fails.
        callerActivity.surfaceHolder = holder;
        // Prefer camera 1 when it is available, otherwise fall back to camera 0
        if (OutgoingVideoCallerAcitivity.hasCamera(1))
            OutgoingVideoCallerAcitivity.cameraId = 1;
        else
            OutgoingVideoCallerAcitivity.cameraId = 0;
        // A failed open ends the attempt: the user sees the toast, the other side is told to
        // reject, and the screen closes.
        if (!callerActivity.openCamera(OutgoingVideoCallerAcitivity.cameraId))
        {
            Log.e("cameraLog", "Could not open Camera!!");
            Toast.makeText(callerActivity, R.string.failed_camera_open, Toast.LENGTH_SHORT).show();
            callerActivity.sendMessage("from_call", "reject");
            callerActivity.finish();
        } else
        {
            try
            {
                callerActivity.camera.setPreviewDisplay(holder);
                callerActivity.camera.startPreview();
                // This flag is set only after both calls succeed. An exception leaves it unchanged
                // and only logs, so the activity stays open without a preview.
                callerActivity.previewRunning = true;
            }
            catch (Exception exception)
            {
                Log.e("cameraLog", "error while setting null in setPreviewDisplay of camera");
                exception.printStackTrace();
            }
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
        // Releasing here matches the open in surfaceCreated, so the camera is held only while the
        // surface exists.
        OutgoingVideoCallerAcitivity.releaseCamera(callerActivity);
    }
}
