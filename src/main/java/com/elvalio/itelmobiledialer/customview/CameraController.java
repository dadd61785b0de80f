package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Drives the call's camera on android.hardware.Camera. The open camera is held statically, so a
 * new controller sees a camera that is already open. Once an encoder is set, every preview frame
 * is handed to it.
 */
public class CameraController implements Camera.PreviewCallback
{
    private static Camera camera = null;
    private MediaCodec encoder;
    private int frameSize;

    public CameraController(Context context)
    {
    }

    public static boolean isCameraOpen()
    {
        return camera != null;
    }

    public static boolean hasCamera(int id)
    {
        return Camera.getNumberOfCameras() > id;
    }

    /**
     * Opens camera id; null when there is no such camera or it cannot be opened.
     */
    public static Camera open(int id)
    {
        // A missing id is refused here rather than left to Camera.open
        if(!hasCamera(id))
            return null;
        try
        {
            return Camera.open(id);
        }
        catch(RuntimeException e)
        {
            Log.e("CameraController", "Camera.open failed", e);
            return null;
        }
    }

    public boolean openCamera(int id)
    {
        camera = open(id);
        return camera != null;
    }

    /**
     * Sets the preview to width x height in NV21, the frames the encoder is fed.
     */
    public boolean configure(int width, int height)
    {
        try
        {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
        }
        catch(RuntimeException e)
        {
            Log.e("CameraController", "setParameters failed", e);
            return false;
        }
        frameSize = width * height;
        return true;
    }

    public void setEncoder(MediaCodec encoder)
    {
        this.encoder = encoder;
        camera.setPreviewCallback(this);
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException
    {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview()
    {
        camera.startPreview();
    }

    public void stopPreview()
    {
        camera.stopPreview();
    }

    /**
     * Closes the camera; a later openCamera opens it again.
     */
    public void release()
    {
        if(camera != null)
        {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        encoder = null;
    }

    /**
     * Queues the frame into the encoder as NV12 (the encoder's YUV420 semi-planar input, NV21
     * with each chroma pair swapped) and drains what the encoder has made.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera previewCamera)
    {
        int index = encoder.dequeueInputBuffer(0);
        if(index >= 0)
        {
            ByteBuffer input = encoder.getInputBuffers()[index];
            input.clear();
            input.put(data, 0, frameSize);
            for(int i = frameSize; i + 1 < data.length; i += 2)
            {
                input.put(data[i + 1]);
                input.put(data[i]);
            }
            encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int out;
        while((out = encoder.dequeueOutputBuffer(info, 0)) >= 0)
            encoder.releaseOutputBuffer(out, false);
    }
}
