/*
 * Exercises the in-call screen. start builds CallFrameGUIActivity with a call direction and a
 * number, and engine.send pushes the dialer broadcasts the screen reacts to. engine.command
 * returns the last command the screen sent under a key, or null when none was sent. setUp seeds
 * one contact with a 3×2 PNG photo and starts MediaQualityMonitor; packets feeds the monitor's
 * counters, and the quality label is drawn from them. The tests cover layout by direction, control
 * commands, DTMF, end-of-call cleanup, gain sliders, hardware call keys and the proximity sensor.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ToneGenerator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.Engine;
import com.elvalio.itelmobiledialer.media.MediaQualityMonitor;
import com.elvalio.itelmobiledialer.stubs.ContactsProviderStandIn;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToneGenerator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallFrameGUIActivityTest {
    /**
     * Action of the broadcasts the screen receives from the dialer engine, passed to engine.send.
     */
    private static final String FROM_DIALER = "com.elvalio.dialer.broadcastfromdialer";
    private Engine engine;
    private ActivityController<CallFrameGUIActivity> controller;
    private CallFrameGUIActivity screen;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts");
        engine = new Engine();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3-pixel-wide image lets the first test prove the contact's own photo was decoded,
        // since its width is checked as 3.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ContactsProviderStandIn.addContact(engine.context, "Alice Moreau", "0612345678", null, png.toByteArray());
        // The quality label reads this monitor's counters, which packets() feeds directly.
        MediaQualityMonitor.start();
    }

    private void start(String direction, String number) {
        controller = Robolectric.buildActivity(CallFrameGUIActivity.class, new Intent(engine.context,
                CallFrameGUIActivity.class).putExtra("from_dialer", direction).putExtra("number", number)).setup();
        screen = controller.get();
        // Runs the main-looper work queued during setup, such as the contact lookup, before any
        // assertion.
        Engine.idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return screen.findViewById(id).getVisibility();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    private String sent(String key) {
        // Throws NullPointerException when no command with that key was sent, since command
        // returns null in that case.
        return engine.command(key).getStringExtra(key);
    }

    private SeekBar bar(int id) {
        return (SeekBar) screen.findViewById(id);
    }

    private static void packets(int received, int missing) {
        // Received packets are counted first, then missing ones.
        for (int i = 0; i < received; i++) MediaQualityMonitor.packetReceived();
        for (int i = 0; i < missing; i++) MediaQualityMonitor.packetMissing();
    }

    @Test
    public void incomingCallShowsContactAndAccepts() {
        start("incoming", "0612345678");
        assertEquals("Alice Moreau", text(R.id.nametview));
        assertEquals(3, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.contact_image)).getDrawable()).getBitmap().getWidth());
        assertEquals("Incoming call", text(R.id.statustview));
        assertEquals(View.VISIBLE, shown(R.id.accept_decline_button_space));
        // An incoming call shows accept and decline, and the end-call button is hidden until the
        // call is connected.
        assertEquals(View.INVISIBLE, shown(R.id.endcall_button_space));
        click(R.id.accept_button);
        assertEquals("accept", sent("from_call"));
    }

    @Test
    public void controlsSendTheirCommands() {
        start("outgoing", "0699999999");
        assertEquals("Unknown", text(R.id.nametview));
        assertEquals("Calling", text(R.id.statustview));
        assertEquals(View.VISIBLE, shown(R.id.endcall_button_space));
        click(R.id.mute_button);
        assertEquals("start_mute", sent("from_call"));
        click(R.id.speaker_button);
        assertEquals("start_speaker", sent("from_call"));
        // The handle is clicked before the keypad key; the hash key then sends its digit, echoes
        // it in the entry field and plays the pound DTMF tone.
        click(R.id.handle);
        click(R.id.cp_hash);
        assertEquals("#", sent("send_dtmf"));
        assertEquals("#", text(R.id.enternumber));
        assertEquals(ToneGenerator.TONE_DTMF_P, ShadowToneGenerator.getPlayedTones().get(0).type());
        click(R.id.endcall_button);
        assertEquals("reject", sent("from_call"));
    }

    @Test
    public void connectedStatusAndTimerShowQuality() {
        start("incoming", "0612345678");
        engine.send(false, FROM_DIALER, "display_status", "Connected");
        assertEquals(View.VISIBLE, shown(R.id.endcall_button_space));
        assertEquals(View.INVISIBLE, shown(R.id.accept_decline_button_space));
        // The Connected status swaps the button sets and shows the quality bar.
        assertEquals(View.VISIBLE, shown(R.id.quality_bar));
        packets(100, 150);
        // Five duration ticks, 00:00 to 00:04, leave the quality label empty; the sixth, 00:05,
        // fills it in from 100 received and 150 missing packets.
        for (int s = 0; s < 5; s++) {
            engine.send(false, FROM_DIALER, "display_duration", "00:0" + s);
        }
        assertEquals("", text(R.id.link_quality));
        engine.send(false, FROM_DIALER, "display_duration", "00:05");
        assertEquals("00:05", text(R.id.timertview));
        assertEquals("Medium quality", text(R.id.link_quality));
    }

    @Test
    public void qualityRules() {
        start("incoming", "0612345678");
        packets(0, 60);
        // Each step calls updateLinkQuality directly instead of waiting for a duration tick.
        CallFrameGUIActivity.updateLinkQuality(screen);
        assertEquals("Network error", text(R.id.link_quality));
        packets(1, 45);
        CallFrameGUIActivity.updateLinkQuality(screen);
        assertEquals("Medium quality", text(R.id.link_quality));
        packets(1, 100);
        CallFrameGUIActivity.updateLinkQuality(screen);
        assertEquals("Good quality", text(R.id.link_quality));
        packets(1, 205);
        CallFrameGUIActivity.updateLinkQuality(screen);
        assertEquals("Poor quality", text(R.id.link_quality));
    }

    @Test
    public void callEndedFinishesAndStopsToggles() {
        start("incoming", "0612345678");
        engine.send(false, FROM_DIALER, "display_status", "Connected");
        click(R.id.mute_button);
        engine.send(false, FROM_DIALER, "display_status", "Call ended");
        // The Call ended status only hides the quality bar; the screen finishes on the later
        // from_gui call_ended.
        assertEquals(View.INVISIBLE, shown(R.id.quality_bar));
        engine.send(false, FROM_DIALER, "from_gui", "call_ended");
        assertTrue(screen.isFinishing());
        // Mute was left on, so tearing the screen down sends stop_mute as its last from_call
        // command.
        controller.pause().stop().destroy();
        assertEquals("stop_mute", sent("from_call"));
    }

    @Test
    public void gainLevelsFollowEngineAndUser() {
        start("incoming", "0612345678");
        engine.send(false, FROM_DIALER, "from_gui", "in_control_3");
        engine.send(false, FROM_DIALER, "from_gui", "out_control_2");
        // The engine-reported levels move both bars to 6 without sending any from_call command
        // back.
        assertEquals(6, bar(R.id.in_control).getProgress());
        assertEquals(6, bar(R.id.out_control).getProgress());
        assertNull(engine.command("from_call"));
        // A user change does send a command, and it colours the matching level label opaque green.
        bar(R.id.out_control).setProgress(8);
        assertEquals("out_control_3", sent("from_call"));
        assertEquals(0xFF00FF00, ((TextView) screen.findViewById(R.id.out_control_3)).getCurrentTextColor());
    }

    @Test
    public void callKeysAcceptAndReject() {
        start("incoming", "0612345678");
        // The hardware call key accepts the call and the end key rejects it, the same as the
        // on-screen buttons.
        screen.onKeyDown(KeyEvent.KEYCODE_CALL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CALL));
        assertEquals("accept", sent("from_call"));
        screen.onKeyDown(KeyEvent.KEYCODE_ENDCALL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENDCALL));
        assertEquals("reject", sent("from_call"));
    }

    @Test
    public void proximityHidesTheScreenNearTheFace() {
        // The sensor is added before start so the screen can register its listener on it.
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        ShadowSensorManager sensors = shadowOf((SensorManager) engine.context.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(proximity);
        start("incoming", "0612345678");
        View layout = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // A distance of 0 hides the whole content layout; a distance of 5 shows it again.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
        assertEquals(View.INVISIBLE, layout.getVisibility());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{5f}).build());
        assertEquals(View.VISIBLE, layout.getVisibility());
    }
}
