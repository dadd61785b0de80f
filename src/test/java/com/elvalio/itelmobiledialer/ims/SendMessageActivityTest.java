package com.elvalio.itelmobiledialer.ims;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.Engine;
import com.elvalio.itelmobiledialer.afilechooser.FileChooserActivity;
import com.elvalio.itelmobiledialer.database.MessageStore;
import com.elvalio.itelmobiledialer.dialogues.ConfirmDialogue;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.stubs.ContactsProviderStandIn;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendMessageActivityTest {
    Engine engine;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts");
        engine = new Engine();
        SIPProvider.registered = true;
        SIPProvider.getInstance().FILE_TRANSFER = false;
    }

    Intent chat() {
        return new Intent(engine.context, SendMessageActivity.class);
    }

    static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Engine.idle();
        return activity;
    }

    SendMessageActivity open(String number) {
        return open(SendMessageActivity.class, chat().putExtra("number", number));
    }

    /**
     * Measuring at 480 wide and the given height, then laying out, makes the adapter view build
     * the children that fit; 4000 holds every row in these tests.
     */
    static <T extends AbsListView> T lay(T list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        return list;
    }

    /**
     * Idles first so that a pending reload reaches the adapter before each built row's
     * message_text is read.
     */
    static List<String> texts(SendMessageActivity activity) {
        Engine.idle();
        ListView list = lay(activity.messageList, 4000);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.message_text)).getText().toString());
        }
        return texts;
    }

    static void pick(ListActivity activity, int position) {
        ListView list = lay(activity.getListView(), 4000);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    static Intent started(SendMessageActivity activity) {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /**
     * Rows get delivery status 200 and no group id, and the date sets their order in the chat.
     */
    void message(String number, String text, int type, long date) {
        engine.sql("INSERT INTO messages (number, messagecontent, messagetype, date, deliverystatus) VALUES (?, ?, ?, ?, 200)",
                number, text, type, date);
    }

    /**
     * engine.command returns null when nothing was sent under key, so this helper then fails with
     * a NullPointerException; tests that expect no command check engine.command directly.
     */
    List<String> command(String key) {
        return Arrays.asList(engine.command(key).getStringArrayExtra(key));
    }

    @Test
    public void chatShowsMessagesInOrderWithContactName() {
        ContactsProviderStandIn.addContact(engine.context, "Alice", "5550101", null, null);
        message("5550101", "second", 1, 2000L);
        message("5550101", "first", 0, 1000L);
        message("5550199", "other", 1, 1500L);
        engine.sql("INSERT INTO messages (number, messagecontent, messagetype, date, groupid) VALUES ('5550101', 'in group', 1, 1800, 'g1')");
        // The dashed "555-0101" must match the contact and the messages stored as 5550101; only
        // that number's non-group rows show, oldest first. Opening clears its unread count but
        // leaves the same number's group message unread.
        SendMessageActivity activity = open("555-0101");
        assertEquals("Alice", activity.nameView.getText().toString());
        assertEquals(Arrays.asList("first", "second"), texts(activity));
        assertEquals(0, MessageStore.getInstance(engine.context).getUnreadCount("5550101"));
        assertEquals(1, MessageStore.getInstance(engine.context).getGroupUnreadCount("g1"));
    }

    @Test
    public void sendWhileRegisteredSendsNormalizedAndBroadcastShowsNewRow() {
        // Spaces and parentheses are stripped, so the command carries 5550101, and the input
        // clears after sending.
        SendMessageActivity activity = open("555 (0101)");
        activity.messageInput.setText("hello");
        activity.sendButton.performClick();
        assertEquals(Arrays.asList("5550101", "hello"), command("outgoingmessage"));
        assertEquals("", activity.messageInput.getText().toString());
        // The sent text is stored directly; only the messageintent broadcast makes the open chat
        // reload and show it.
        MessageStore.getInstance(engine.context).getWritableDatabase().execSQL(
                "INSERT INTO messages (number, messagecontent, messagetype, date) VALUES ('5550101', 'hello', 0, 5)");
        engine.send(false, "com.elvalio.itelmobiledialer.messageintent", "status", "Online");
        assertEquals(Arrays.asList("hello"), texts(activity));
        activity.messageInput.setText("again");
        activity.messageInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(Arrays.asList("5550101", "again"), command("outgoingmessage"));
    }

    @Test
    public void sendWhileUnregisteredOnlyToasts() {
        // While unregistered, sending shows a toast, records no command and keeps the typed text.
        SIPProvider.registered = false;
        SendMessageActivity activity = open("5550101");
        activity.messageInput.setText("hello");
        activity.sendButton.performClick();
        assertEquals(engine.context.getString(R.string.dialer_not_registered), ShadowToast.getTextOfLatestToast());
        assertNull(engine.command("outgoingmessage"));
        assertEquals("hello", activity.messageInput.getText().toString());
    }

    @Test
    public void emoticonTapInsertsItsSymbol() {
        SendMessageActivity activity = open("5550101");
        activity.messageInput.setText("hi ");
        activity.findViewById(R.id.button_emoticon).performClick();
        Engine.idle();
        // The pad's grid needs an idle before it is laid out; its third cell appends ":(" to the
        // existing text.
        lay((AbsListView) activity.findViewById(R.id.emo_pad_grid), 800).getChildAt(2).performClick();
        assertEquals("hi :(", activity.messageInput.getText().toString());
    }

    SendMessageActivity longPress(SendMessageActivity activity, int position) {
        lay(activity.messageList, 4000).getChildAt(position).performLongClick();
        assertTrue(activity.attachmentPopup.isShowing());
        return activity;
    }

    /**
     * Forwarding first starts an ACTION_PICK for a contact. Clearing the queue means the value
     * returned is the activity that the RESULT_OK (-1) pick result leads to, or null when nothing
     * is started.
     */
    Intent forward(SendMessageActivity activity, long contactId) {
        longPress(activity, 0).attachmentPopup.forwardButton.performClick();
        Intent pick = started(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(pick, -1,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void popupCopiesDeletesAndForwardsTheLongPressedMessage() {
        message("5550101", "one", 1, 1000L);
        message("5550101", "two", 0, 2000L);
        SendMessageActivity activity = open("5550101");
        longPress(activity, 1).attachmentPopup.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) engine.context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("two", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        longPress(activity, 0).attachmentPopup.deleteButton.performClick();
        assertEquals(Arrays.asList("two"), texts(activity));
        Intent next = forward(activity,
                ContactsProviderStandIn.addContact(engine.context, "Bob", "+1 (555) 010-9999", null, null));
        SendMessageActivity forwarded = open(SendMessageActivity.class, next);
        // Bob's formatted number is reduced to digits in the static SendMessageActivity.number,
        // and the forwarded text lands in the new chat's input.
        assertEquals("15550109999", SendMessageActivity.number);
        assertEquals("two", forwarded.messageInput.getText().toString());
    }

    @Test
    public void chatClosedOverAnotherKeepsItsNumber() {
        message("5550101", "one", 1, 1000L);
        // Because number is static, the second chat overwrites it. The controller calls then
        // replay one activity covering another and closing: the first pauses, the second starts
        // and the first stops; then the second pauses, the first restarts and resumes, and the
        // second is destroyed. Sending from the first must still use 5550101.
        ActivityController<SendMessageActivity> first = Robolectric.buildActivity(SendMessageActivity.class,
                chat().putExtra("number", "5550101")).setup();
        Engine.idle();
        Intent next = forward(first.get(), ContactsProviderStandIn.addContact(engine.context, "Bob", "5550109", null, null));
        first.pause();
        ActivityController<SendMessageActivity> second = Robolectric.buildActivity(SendMessageActivity.class, next).setup();
        first.stop();
        second.pause();
        first.restart().resume();
        second.stop().destroy();
        first.get().messageInput.setText("back");
        first.get().sendButton.performClick();
        assertEquals(Arrays.asList("5550101", "back"), command("outgoingmessage"));
    }

    @Test
    public void forwardToContactWithSeveralNumbersAsksWhichOne() {
        message("5550101", "one", 1, 1000L);
        SendMessageActivity activity = open("5550101");
        long id = ContactsProviderStandIn.addContact(engine.context, "Bob", "5550111", null, null);
        SQLiteDatabase contacts = engine.context.openOrCreateDatabase("contacts_stand_in.db", 0, null);
        contacts.execSQL("INSERT INTO data (contact_id, mimetype, data1, data4)"
                + " VALUES (?, 'vnd.android.cursor.item/phone_v2', '555-0222', '5550222')", new Object[]{id});
        contacts.close();
        // With two numbers, the forward opens a ConfirmDialogue titled with the contact's name;
        // position 1 picks 5550222, and its result opens a chat with that number and the message
        // as compose text.
        Intent confirm = forward(activity, id);
        ConfirmDialogue dialogue = open(ConfirmDialogue.class, confirm);
        assertEquals("Bob", dialogue.getTitle().toString());
        pick(dialogue, 1);
        shadowOf(activity).receiveResult(confirm, shadowOf(dialogue).getResultCode(), shadowOf(dialogue).getResultIntent());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("5550222", next.getStringExtra("number"));
        assertEquals("one", next.getStringExtra("compose"));
        assertNull(forward(activity, ContactsProviderStandIn.addContact(engine.context, "Eve", null, null, null)));
        assertEquals(engine.context.getString(R.string.no_number_found), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Presses at y 50, moves down in 50-pixel steps 16 ms apart to y 6000 and releases, pulling
     * the list to its top; the one-second idle lets the scroll and any load finish before the list
     * is laid out again at 400.
     */
    static void dragDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y < 6000; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 6000, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        lay(list, 400);
    }

    @Test
    public void reachingTheTopLoadsOlderMessagesAndKeepsThePlace() {
        for (int i = 1; i <= 60; i++) {
            message("5550101", "m" + i, 1, i);
        }
        SendMessageActivity activity = open("5550101");
        ListView list = lay(activity.messageList, 400);
        // Of sixty messages dated 1 to 60, the first load shows 50.
        assertEquals(50, list.getCount());
        dragDown(list);
        // The drag adds the 10 older rows above, and the first visible position becomes 10, so the
        // row that was on top stays in view.
        assertEquals(60, list.getCount());
        assertEquals(10, list.getFirstVisiblePosition());
        dragDown(list);
        assertEquals(2, activity.currentLoadCount);
    }

    @Test
    public void chosenFileAndPhotoAreSentAndCancelledVideoDeletesNothing() throws Exception {
        SIPProvider.getInstance().FILE_TRANSFER = true;
        // A fake camera is registered for both capture actions so that the photo and video intents
        // resolve.
        for (String action : new String[]{"android.media.action.IMAGE_CAPTURE", "android.media.action.VIDEO_CAPTURE"}) {
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "camera";
            camera.activityInfo.name = "camera.Capture";
            shadowOf(engine.context.getPackageManager()).addResolveInfoForIntent(new Intent(action), camera);
        }
        File file = new File(Environment.getExternalStorageDirectory(), "docs/note.txt");
        file.getParentFile().mkdirs();
        file.createNewFile();
        SendMessageActivity activity = open("5550101");
        // With file transfer on, the send button is hidden while the input is empty, and typing
        // swaps it in for the file-transfer button.
        assertEquals(View.GONE, activity.sendButton.getVisibility());
        activity.messageInput.setText("x");
        assertEquals(View.GONE, activity.fileTransferButton.getVisibility());
        assertEquals(View.VISIBLE, activity.sendButton.getVisibility());
        activity.messageInput.setText("");
        activity.fileTransferButton.performClick();
        Engine.idle();
        AbsListView grid = lay((AbsListView) activity.findViewById(R.id.multimedia_share_grid_view), 800);
        // Cell 3 starts the file chooser; the first pick enters docs and the second picks
        // note.txt, whose path is sent as outgoingfile.
        grid.getChildAt(3).performClick();
        Intent chooser = started(activity);
        FileChooserActivity fileChooser = open(FileChooserActivity.class, chooser);
        pick(fileChooser, 0);
        pick(fileChooser, 0);
        shadowOf(activity).receiveResult(chooser, shadowOf(fileChooser).getResultCode(), shadowOf(fileChooser).getResultIntent());
        assertEquals(Arrays.asList("5550101", file.getPath()), command("outgoingfile"));
        grid.getChildAt(0).performClick();
        Intent camera = started(activity);
        // Cell 0 starts image capture with an output Uri, and RESULT_OK with no data sends that
        // file's path.
        File photo = new File(((Uri) camera.getParcelableExtra("output")).getPath());
        shadowOf(activity).receiveResult(camera, -1, null);
        assertEquals(Arrays.asList("5550101", photo.getPath()), command("outgoingfile"));
        // Cell 1 starts video capture, and cancelling it must leave the earlier photo in place.
        grid.getChildAt(1).performClick();
        shadowOf(activity).receiveResult(started(activity), 0, null);
        assertTrue(photo.exists());
    }

    /** The device's recorder: prepare opens the output file, start needs it prepared, stop fails with nothing recorded. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        /**
         * Uptime at start, which stop compares against to detect a recording of zero length.
         */
        long started;

        @Implementation
        protected void prepare() {
            try {
                // Creating the output file makes prepare fail when the path cannot be written, for
                // example when Recordings is a plain file.
                new FileOutputStream(getOutputPath()).close();
            } catch (IOException e) {
                // Rethrows the checked IOException unwrapped, although prepare declares no checked
                // exceptions.
                DeviceRecorder.<RuntimeException>raise(e);
            }
            super.prepare();
        }

        @Implementation
        protected void start() {
            if (getState() != STATE_PREPARED) {
                throw new IllegalStateException();
            }
            started = SystemClock.uptimeMillis();
            super.start();
        }

        @Implementation
        protected void stop() {
            if (SystemClock.uptimeMillis() == started) {
                throw new RuntimeException("stop failed");
            }
            super.stop();
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> void raise(Throwable e) throws T {
            throw (T) e;
        }
    }

    @Test
    // RecordingFragment times the hold with System.currentTimeMillis: instrumented, it follows the looper's clock.
    @Config(instrumentedPackages = "com.elvalio.itelmobiledialer.ims", shadows = DeviceRecorder.class)
    public void heldMicSendsTheRecordingFromASecondOn() throws Exception {
        SIPProvider.getInstance().FILE_TRANSFER = true;
        SendMessageActivity activity = open("5550101");
        activity.soundButton.performClick();
        Engine.idle();
        View mic = activity.findViewById(R.id.recordSound);
        RecordingFragment fragment = (RecordingFragment) activity.getSupportFragmentManager().findFragmentByTag("soundrecorderfragment");
        // The first press finds a file where the folder should be, so prepare fails (the file is
        // then removed); a hold of 0 makes stop fail.
        File folder = new File(Environment.getExternalStorageDirectory(), "Recordings");
        folder.createNewFile();
        // Holds of 1100, 0, 900 and 1100 ms: the first fails in prepare, the second fails in stop,
        // the third is under a second, so only the last one is sent.
        for (int held : new int[]{1100, 0, 900, 1100}) {
            assertNull(engine.command("outgoingfile"));
            mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            // Idling the looper advances the clock that both the recorder shadow and the
            // instrumented fragment read.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(held));
            mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            // After every release, whatever the outcome, the fragment has dropped its recorder.
            assertNull(fragment.recorder);
            folder.delete();
        }
        List<String> sent = command("outgoingfile");
        assertEquals("5550101", sent.get(0));
        // Only the sent recording remains in Recordings, so the failed and short holds leave no
        // file behind.
        assertArrayEquals(new String[]{new File(sent.get(1)).getName()}, folder.list());
    }

    @Test
    public void newGroupIsCreatedThenTakesItsId() {
        // "2-22" becomes 222 and the numbers are joined with ";" in creategroup, which is sent
        // only after the 100 ms idle.
        SendMessageActivity activity = open(SendMessageActivity.class, chat().putExtra("selectednumbers", new String[]{"111", "2-22"})
                .putExtra("groupname", "Team").putExtra("create_group", true));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("111;222", "Team"), command("creategroup"));
        assertTrue(!activity.messageInput.isEnabled());
        // The input stays disabled until a groupcreated broadcast gives the chat its id; sends
        // then go out as outgoinggroupmessage for g1.
        engine.send(false, "com.elvalio.itelmobiledialer.messageintent", "groupcreated", "g1");
        activity.messageInput.setText("hi all");
        activity.sendButton.performClick();
        assertEquals(Arrays.asList("g1", "hi all"), command("outgoinggroupmessage"));
    }

    SendMessageActivity group() {
        engine.sql("INSERT INTO groups (groupid, groupname, members) VALUES ('g1', 'Team', '5550101;222')");
        return open(SendMessageActivity.class, chat().putExtra("groupid", "g1").putExtra("selectednumbers", new String[]{"5550101", "222"}));
    }

    void people(SendMessageActivity activity, int menuItem, String... numbers) {
        activity.findViewById(menuItem).performClick();
        // Answers the picker that the menu item starts with RESULT_OK and the given numbers.
        shadowOf(activity).receiveResult(started(activity), -1,
                new Intent().putStringArrayListExtra("selectednumbers", new ArrayList<String>(Arrays.asList(numbers))));
    }

    @Test
    public void groupMenuSendsItsCommands() {
        SendMessageActivity activity = group();
        people(activity, R.id.textViewAddPeople, "333", "444");
        assertEquals(Arrays.asList("g1", "333;444"), command("addgroupmember"));
        people(activity, R.id.textViewRemovePeople, "222");
        assertEquals(Arrays.asList("g1", "222"), command("removegroupmember"));
        activity.findViewById(R.id.textViewChangeGroupName).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Crew");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("g1", "Crew"), command("changegroupname"));
        activity.findViewById(R.id.textViewLeaveChat).performClick();
        assertEquals("g1", engine.command("leavegroup").getStringExtra("leavegroup"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void groupShowsItsMembersByName() {
        ContactsProviderStandIn.addContact(engine.context, "Alice", "5550101", null, null);
        SendMessageActivity activity = group();
        // The message is inserted after the chat opens, and the row built by lay names its sender
        // by contact, Alice rather than 5550101.
        engine.sql("INSERT INTO messages (number, messagecontent, messagetype, date, groupid) VALUES ('5550101', 'yo', 1, 1, 'g1')");
        TextView sender = (TextView) lay(activity.messageList, 400).getChildAt(0).findViewById(R.id.message_sender);
        assertEquals("Alice", sender.getText().toString());
        // The info bar lists the members in a dialog, by contact name where one exists and by
        // number otherwise.
        activity.findViewById(R.id.contact_info_bar).performClick();
        Engine.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("Alice", "222"), Arrays.asList(shadowOf(dialog).getItems()));
    }

    @Test
    public void groupChangeShowsNewNameAndLetsMembersSend() {
        // sendpermission 0 hides the sending layout; after the update and a groupchanged
        // broadcast, the chat shows the new name and the layout.
        engine.sql("INSERT INTO groups (groupid, groupname, members, sendpermission) VALUES ('g1', 'Team', '222', 0)");
        SendMessageActivity activity = open(SendMessageActivity.class, chat().putExtra("groupid", "g1").putExtra("selectednumbers", new String[]{"222"}));
        View sending = activity.findViewById(R.id.message_sending_layout);
        assertEquals(View.GONE, sending.getVisibility());
        engine.sql("UPDATE groups SET groupname = 'Crew', sendpermission = 1");
        engine.send(false, "com.elvalio.itelmobiledialer.messageintent", "groupchanged", "g1");
        assertEquals("Crew", activity.nameView.getText().toString());
        assertEquals(View.VISIBLE, sending.getVisibility());
    }

    @Test
    public void fileRowShowsTheFileAndItsState() {
        // Content starting with "[file]:" shows as the file name with the sending-successful
        // state, and tapping a path that does not exist shows a toast.
        message("5550101", "[file]:/gone/report.pdf", 0, 1000L);
        SendMessageActivity activity = open("5550101");
        assertEquals(Arrays.asList("report.pdf"), texts(activity));
        View row = activity.messageList.getChildAt(0);
        assertEquals(engine.context.getString(R.string.ft_sending_successful),
                ((TextView) row.findViewById(R.id.message_state)).getText().toString());
        row.findViewById(R.id.message_text).performClick();
        assertEquals(engine.context.getString(R.string.file_does_not_exist), ShadowToast.getTextOfLatestToast());
    }
}
