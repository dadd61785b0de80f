/*
 * Tests of the presence-status screen that IMSFragmentActivity shows once its status view is
 * clicked, driven through Robolectric. Each test calls open, which points the SIPProvider
 * singleton at a profile-picture server URL, seeds the "MobileDialer" preferences with login,
 * presence status and note, builds RootActivity and clicks into the status screen. Assertions then
 * read those same preferences, the screen's views and what the local picture server stored. The
 * picture tests go through pick, which feeds a PNG into the activity result and waits for the
 * upload to finish. After each test the server is stopped and the singleton's URL is cleared,
 * since both outlive a single test.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.Engine;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.stubs.PictureServerStandIn;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusChangeFragmentTest {
    Engine engine = new Engine();
    /**
     * The same preferences file the screen reads and writes, so tests can seed values before open
     * and check them afterwards.
     */
    SharedPreferences prefs = engine.context.getSharedPreferences("MobileDialer", 0);
    /**
     * The server accepts only the user and password it is built with; the wrong-password test
     * relies on this pair.
     */
    PictureServerStandIn server = new PictureServerStandIn("alice", "secret");
    IMSFragmentActivity ims;

    @After
    public void stop() {
        server.stop();
        // SIPProvider is a process-wide singleton, so the URL set by open would otherwise carry
        // into the next test.
        SIPProvider.getInstance().profilePictureBaseUrl = "";
    }

    void open(String url, String password) {
        SIPProvider.getInstance().profilePictureBaseUrl = url;
        // commit writes synchronously, so these values are in place before RootActivity is built
        // below; the stored status "closed" is what the first test expects to see as Offline.
        prefs.edit().putString("username", "alice").putString("password", password)
                .putString("presence_status", "closed").putString("presence_note", "at work").commit();
        Activity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        // Engine.child yields the IMSFragmentActivity started from the root activity, and every
        // later view lookup goes through it.
        ims = Engine.child(root, IMSFragmentActivity.class, new Intent());
        // Clicking the status view brings up the status-change page whose buttons and fields the
        // tests use.
        ims.findViewById(R.id.status).performClick();
    }

    <T extends View> T view(int id) {
        // The return type is inferred from the caller, so a wrong cast fails with
        // ClassCastException at the call site.
        return ims.findViewById(id);
    }

    void choose(int result, Intent data) {
        // The upload button starts an activity for result; receiveResult hands the given result
        // and data back to the request Robolectric recorded.
        view(R.id.upload_image).performClick();
        shadowOf(ims).receiveResult(shadowOf(ims).getNextStartedActivityForResult().intent, result, data);
    }

    File cameraFile() {
        // The third fragment of the activity is the StatusChangeFragment; its imageUri names the
        // file a camera shot is written to, and the tests expect that file to exist only after a
        // camera pick.
        return new File(((StatusChangeFragment) ims.fragments.get(2)).imageUri.getPath());
    }

    /**
     * Runs a whole pick-and-upload against the started server and returns the picture's bytes for
     * comparison with what the server stored. With camera set, the PNG is written to the
     * fragment's imageUri file and the result carries no data; otherwise a cache file is passed as
     * the result's data URI.
     */
    byte[] pick(String password, boolean camera) throws Exception {
        server.start();
        open(server.url(), password);
        view(R.id.upload_image).performClick();
        File file = camera ? cameraFile() : new File(engine.context.getCacheDir(), "pick.png");
        FileOutputStream out = new FileOutputStream(file);
        // A 7-by-5 bitmap, so a width of 7 on the owner image later identifies this picture.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(ims).receiveResult(shadowOf(ims).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                camera ? null : new Intent().setData(Uri.fromFile(file)));
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this countDown runs only after
        // AsyncTask work queued before it through that executor has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Waits at most 200 rounds of 50 ms, about 10 s, calling Engine.idle between rounds.
        for (int i = 0; i < 200 && !done.await(50, TimeUnit.MILLISECONDS); i++) {
            Engine.idle();
        }
        // One more idle after the latch so results the background work posted back are handled
        // before reading.
        Engine.idle();
        return Files.readAllBytes(file.toPath());
    }

    int ownerWidth() {
        // Fails with ClassCastException if the owner image is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) view(R.id.ownerImage)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void showsStoredStateAndNote() {
        // With an empty picture URL the upload button is hidden, as the last assertion checks.
        open("", "secret");
        // The stored status "closed" shows as the Offline item checked and the "Offline" label.
        assertTrue(((CheckedTextView) view(R.id.ims_status_offline_chek)).isChecked());
        assertEquals("Offline", ((TextView) view(R.id.ims_status_current_state)).getText().toString());
        assertEquals("at work", ((TextView) view(R.id.ims_status_textview)).getText().toString());
        assertEquals(View.GONE, view(R.id.upload_image).getVisibility());
    }

    @Test
    public void busyIsStoredAndSent() {
        open("", "secret");
        // A second click on the already checked Busy item still leaves it stored and checked, so
        // the item does not toggle off.
        view(R.id.ims_status_busy_chek).performClick();
        view(R.id.ims_status_busy_chek).performClick();
        assertEquals("busy", prefs.getString("presence_status", null));
        assertNotNull(engine.command("changestatus"));
        assertTrue(((CheckedTextView) view(R.id.ims_status_busy_chek)).isChecked());
        assertFalse(((CheckedTextView) view(R.id.ims_status_offline_chek)).isChecked());
    }

    @Test
    public void confirmedNoteIsStoredAndShown() {
        open("", "secret");
        // Cancel first, then confirm: the check at the top of the second pass shows Cancel left
        // the note as "at work".
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertEquals("at work", prefs.getString("presence_note", null));
            view(R.id.ims_status_layout).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText("in a meeting");
            dialog.getButton(button).performClick();
            Engine.idle();
        }
        assertEquals("in a meeting", prefs.getString("presence_note", null));
        assertEquals("in a meeting", ((TextView) view(R.id.ims_status_textview)).getText().toString());
        // Editing the note leaves the presence status untouched.
        assertEquals("closed", prefs.getString("presence_status", null));
    }

    @Test
    public void galleryPictureIsUploadedAndShown() throws Exception {
        // The server holds exactly the bytes of the chosen file, and the owner image now shows the
        // 7-wide picture.
        assertArrayEquals(pick("secret", false), server.stored("alice"));
        assertEquals(7, ownerWidth());
        // A gallery pick never creates the camera file.
        assertFalse(cameraFile().exists());
        // Reopening the screen still shows the 7-wide picture.
        open(server.url(), "secret");
        assertEquals(7, ownerWidth());
    }

    @Test
    public void cameraShotIsUploaded() throws Exception {
        assertArrayEquals(pick("secret", true), server.stored("alice"));
    }

    @Test
    public void wrongPasswordStoresAndShowsNothing() throws Exception {
        // The server rejects this password, so nothing is stored, no local profile image file is
        // made and the owner image keeps its old picture.
        pick("wrong", false);
        assertNull(server.stored("alice"));
        assertFalse(PictureUploader.getProfileImageFile(engine.context, null).exists());
        assertNotEquals(7, ownerWidth());
    }

    @Test
    public void cancelledOrUnresolvedPickUploadsNothing() throws Exception {
        server.start();
        open(server.url(), "secret");
        // A cancelled result gives the no-image toast and writes no camera file.
        choose(Activity.RESULT_CANCELED, null);
        assertFalse(cameraFile().exists());
        assertEquals(ims.getString(R.string.no_image_was_selected), ShadowToast.getTextOfLatestToast());
        // A file URI whose file does not exist gives the could-not-resolve toast instead of an
        // upload.
        choose(Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///none.png")));
        assertEquals(ims.getString(R.string.selected_file_path_could_not_be_resolved), ShadowToast.getTextOfLatestToast());
    }
}
