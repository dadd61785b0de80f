/*
 * Tests both signup screens against the engine. signUp enters a number, taps sign up, checks the
 * signup request and number, then answers sms_ack on the signup action. SignupActivity then waits
 * for a PIN by SMS, built by sms(); SignupActivityWithSMS reads a PIN stored under TEMP_PIN once
 * the engine answers pin_received. Either screen then sends pinverification and waits for success,
 * and idleFor moves the main looper clock forward to reach the timeouts. Results are read from the
 * latest toast and the MobileDialer preferences.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.elvalio.itelmobiledialer.Engine;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignupTest {
    private static final String SIGNUP = "com.elvalio.itelmobiledialer.signupintent";
    private final Engine engine = new Engine();
    /**
     * The preferences that hold username, password and TEMP_PIN; mode 0 is private.
     */
    private final SharedPreferences prefs = engine.context.getSharedPreferences("MobileDialer", 0);

    private <T extends Activity> T signUp(Class<T> type) {
        T screen = Robolectric.setupActivity(type);
        ((EditText) screen.findViewById(R.id.signup_number)).setText("0611223344");
        screen.findViewById(R.id.signup_button).performClick();
        assertEquals("signup", request());
        assertEquals("0611223344", engine.command("requesttype").getStringExtra("number"));
        engine.send(true, SIGNUP, "requesttype", "sms_ack");
        return screen;
    }

    private String request() {
        return engine.command("requesttype").getStringExtra("requesttype");
    }

    private void answer(String requestType) {
        engine.send(true, SIGNUP, "requesttype", requestType);
    }

    private static void idleFor(int seconds) {
        // Advances the paused main looper's clock, running every delayed task that falls due
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // SMS-DELIVER, no SMSC, UCS-2 body
    private void sms(String sender, String body) throws Exception {
        // The sender length in the header is its count of digits, as two hex digits.
        StringBuilder hex = new StringBuilder(String.format("0004%02X81", sender.length()));
        // An odd-length number is padded with F so the digits pair up.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        // Each digit pair is written swapped: "6060" gives 0606, and "12345" becomes "12345F",
        // giving 21 43 F5.
        for (int i = 0; i < digits.length(); i += 2) hex.append(digits.charAt(i + 1)).append(digits.charAt(i));
        // UTF-16BE takes two bytes per character, so "4821" is 8 bytes and its length byte is 08.
        byte[] text = body.getBytes("UTF-16BE");
        hex.append(String.format("000842501021430000%02X", text.length));
        for (byte b : text) hex.append(String.format("%02X", b));
        byte[] pdu = new byte[hex.length() / 2];
        // Turns each pair of hex characters into one byte.
        for (int i = 0; i < pdu.length; i++) pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        // Delivered as an SMS_RECEIVED broadcast with the pdus array and a format extra, in the
        // shape the platform uses.
        engine.context.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp"));
        Engine.idle();
    }

    private void assertSignedUp(Activity screen, String pin) {
        assertEquals("Sign up successful", ShadowToast.getTextOfLatestToast());
        assertEquals("0611223344", prefs.getString("username", null));
        assertEquals(pin, prefs.getString("password", null));
        assertTrue(screen.isFinishing());
    }

    private void assertFailed(Activity screen, String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("username", null));
        assertNull(prefs.getString("TEMP_PIN", null));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void smsSignupSucceeds() throws Exception {
        SignupActivity screen = signUp(SignupActivity.class);
        // The PIN SMS counts only when it comes from the signup_sms_token sender.
        sms(engine.context.getString(R.string.signup_sms_token), "4821");
        assertEquals("pinverification", request());
        assertEquals("4821", engine.command("requesttype").getStringExtra("pin"));
        answer("success");
        assertSignedUp(screen, "4821");
    }

    @Test
    public void smsSignupTimesOut() throws Exception {
        SignupActivity screen = signUp(SignupActivity.class);
        // An SMS from any other sender is ignored: no PIN is stored and the last request is still
        // signup.
        sms("6060", "9999");
        assertNull(prefs.getString("TEMP_PIN", null));
        assertEquals("signup", request());
        sms(engine.context.getString(R.string.signup_sms_token), "4821");
        // The PIN arrived, but no success answer comes within 20 seconds, so the screen fails with
        // Invalid PIN.
        idleFor(20);
        assertFailed(screen, "Invalid PIN");
    }

    @Test
    public void engineSignupSucceeds() {
        SignupActivityWithSMS screen = signUp(SignupActivityWithSMS.class);
        prefs.edit().putString("TEMP_PIN", "7391").commit();
        answer("pin_received");
        assertEquals("pinverification", request());
        answer("success");
        assertSignedUp(screen, "7391");
    }

    @Test
    public void engineSignupTimesOut() {
        SignupActivityWithSMS screen = signUp(SignupActivityWithSMS.class);
        prefs.edit().putString("TEMP_PIN", "7391").commit();
        answer("pin_received");
        // No answer to pinverification within 20 seconds ends in Sign up failed.
        idleFor(20);
        assertFailed(screen, "Sign up failed");
    }

    @Test
    public void failedAnswerStopsVerifyingAtNextTick() {
        SignupActivityWithSMS screen = signUp(SignupActivityWithSMS.class);
        prefs.edit().putString("TEMP_PIN", "7391").commit();
        answer("pin_received");
        answer("failed");
        // Two seconds is enough for the failed answer to end the verification.
        idleFor(2);
        assertFailed(screen, "Sign up failed");
        int requests = engine.commands.size();
        idleFor(20);
        // No command was sent over the next 20 seconds, so the verification loop stopped.
        assertEquals(requests, engine.commands.size());
    }
}
