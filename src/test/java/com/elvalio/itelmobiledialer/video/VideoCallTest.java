/*
 * Tests of the outgoing video preview and the in-call video screen, driven through Robolectric's
 * camera, surface and media-codec shadows. cameras sets how many cameras exist, surface fires the
 * created or destroyed callbacks on a SurfaceView's holder, and encoder registers a 320×240 AVC
 * encoder whose process step copies each input buffer into the static encoded array. Each activity
 * is started first and its surface created afterwards, which is when the tests expect the camera
 * to open and preview. Camera choice, encoding, camera switching, DTMF keys, ending the call and
 * failure on a missing camera or encoder are then checked.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.elvalio.itelmobiledialer.Engine;
import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    Engine engine = new Engine();

    /**
     * Clears the camera list first, so each call leaves exactly count cameras with ids 0 to count
     * - 1.
     */
    static void cameras(int count) {
        ShadowCamera.clearCameraInfo();
        for (int i = 0; i < count; i++) {
            ShadowCamera.addCameraInfo(i, new Camera.CameraInfo());
        }
    }

    /**
     * Calls every callback registered on the view's holder, so whatever the activity added sees
     * the surface appear or go away; then idles so posted work runs.
     */
    static ShadowSurfaceView.FakeSurfaceHolder surface(Activity activity, int id, boolean create) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(id)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            if (create) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
        Engine.idle();
        return holder;
    }

    /**
     * Starts the outgoing preview with count cameras and creates its preview surface, which is
     * when the camera is opened.
     */
    OutgoingVideoCallerAcitivity outgoing(int count) {
        cameras(count);
        OutgoingVideoCallerAcitivity activity = Robolectric.setupActivity(OutgoingVideoCallerAcitivity.class);
        surface(activity, R.id.outgoing_video_preview, true);
        return activity;
    }

    @Test
    public void outgoingPreviewsCameraOneOfTwo() {
        OutgoingVideoCallerAcitivity activity = outgoing(2);
        // With two cameras the preview opens id 1, not 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        ShadowCamera camera = shadowOf(activity.camera);
        assertTrue(camera.isPreviewing());
        assertNotNull(camera.getPreviewDisplay());
        // Destroying the surface releases the camera.
        surface(activity, R.id.outgoing_video_preview, false);
        assertTrue(camera.isReleased());
        // A second activity with a single camera previews id 0.
        assertTrue(shadowOf(outgoing(1).camera).isPreviewing());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void outgoingWithoutCameraRejects() {
        OutgoingVideoCallerAcitivity activity = outgoing(0);
        // With no camera the activity sends a "reject" from_call command, finishes and shows the
        // camera-failure toast.
        assertEquals("reject", engine.command("from_call").getStringExtra("from_call"));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.failed_camera_open), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Static so the anonymous codec can write it and the test read it afterwards; null means no
     * frame was encoded since it was last cleared.
     */
    static byte[] encoded;

    static void encoder() {
        // Declares one encoder, "avc.enc", for "video/avc" at 320×240, so the activity can find
        // one in the codec list.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.enc").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 320, 240))
                        .setColorFormats(new int[] {21}).build()).build());
        // Buffers of 115200 bytes, 320 × 240 × 1.5, the size of one frame passed to
        // invokePreviewCallback below.
        ShadowMediaCodec.addEncoder("avc.enc", new ShadowMediaCodec.CodecConfig(115200, 115200,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        // Copies exactly the bytes left in the input buffer, so encoded holds what
                        // the activity fed the encoder.
                        encoded = new byte[in.remaining()];
                        in.get(encoded);
                    }
                }));
    }

    /**
     * Starts the in-call screen with count cameras and creates its encoding surface.
     */
    VideoCallFrameActivity frame(int count) {
        cameras(count);
        VideoCallFrameActivity activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
        surface(activity, R.id.encoding_surface_view, true);
        return activity;
    }

    @Test
    public void frameEncodesPreviewOfCameraOne() {
        encoder();
        VideoCallFrameActivity activity = frame(2);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The open camera is held in CameraController's static field "camera" and read by
        // reflection.
        Camera camera = ReflectionHelpers.getStaticField(CameraController.class, "camera");
        assertEquals(320, camera.getParameters().getPreviewSize().width);
        assertTrue(shadowOf(camera).isPreviewing());
        assertNotNull(activity.encoder);
        // The switch button shows only with two cameras; with one it is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cameraSwitchButton).getVisibility());
        // A blank frame except the two bytes right after the first 320 × 240 = 76800 bytes; the
        // assertions below expect them to reach the encoder swapped, 1 and 2 becoming 2 and 1.
        byte[] frame = new byte[115200];
        frame[76800] = 1;
        frame[76801] = 2;
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals(2, encoded[76800]);
        assertEquals(1, encoded[76801]);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void frameSwitchesCameraSendsKeysAndEnds() {
        encoder();
        VideoCallFrameActivity activity = frame(2);
        View switchButton = activity.findViewById(R.id.cameraSwitchButton);
        switchButton.performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        Camera camera = ReflectionHelpers.getStaticField(CameraController.class, "camera");
        assertEquals(240, camera.getParameters().getPreviewSize().height);
        assertTrue(shadowOf(camera).isPreviewing());
        // Cleared so the next assertion proves frames from the newly opened camera reach the
        // encoder.
        encoded = null;
        shadowOf(camera).invokePreviewCallback(new byte[115200]);
        assertNotNull(encoded);
        // Switching again reopens id 1 and releases the camera fetched above.
        switchButton.performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isReleased());
        // The DTMF pad is opened before its keys; each key then sends a send_dtmf command carrying
        // its character.
        activity.findViewById(R.id.dtmf_pad_button).performClick();
        activity.findViewById(R.id.cp_five).performClick();
        assertEquals("5", engine.command("send_dtmf").getStringExtra("send_dtmf"));
        activity.findViewById(R.id.cp_hash).performClick();
        assertEquals("#", engine.command("send_dtmf").getStringExtra("send_dtmf"));
        activity.findViewById(R.id.endcall_button).performClick();
        assertEquals("reject", engine.command("from_call").getStringExtra("from_call"));
        assertTrue(activity.isFinishing());
        // A fresh screen, to check it also finishes when the dialer broadcasts call_ended.
        VideoCallFrameActivity second = frame(2);
        engine.send(false, "com.elvalio.dialer.broadcastfromdialer", "from_gui", "call_ended");
        assertTrue(second.isFinishing());
    }

    @Test
    public void frameFinishesWithoutEncoderOrCamera() {
        // No encoder has been registered in this test yet, so the screen opens camera 0, hides the
        // switch button and finishes with the encoder-failure toast.
        VideoCallFrameActivity activity = frame(1);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.GONE, activity.findViewById(R.id.cameraSwitchButton).getVisibility());
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.could_not_load_encoder), ShadowToast.getTextOfLatestToast());
        // With an encoder but no camera the screen still finishes.
        encoder();
        assertTrue(frame(0).isFinishing());
    }
}
