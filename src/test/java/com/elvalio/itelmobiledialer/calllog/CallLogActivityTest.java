/*
 * Drives the call log screen hosted in the tab root. Rows go into the calllog table through
 * Engine.sql, and open builds RootActivity and starts CallLogActivity as its child. rows lays a
 * page's ListView out on a very tall canvas, so every loaded row is bound and its CallLogHolder
 * can be read from the view tag. Page 0 lists all calls, and page 1 is reached through the middle
 * tab and holds only missed calls. setUp pins the default time zone so date headers are stable,
 * and tearDown restores the zone.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elvalio.itelmobiledialer.Engine;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.stubs.ContactsProviderStandIn;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallLogActivityTest {
    /**
     * Milliseconds in one day.
     */
    static final long DAY = 86400000L;
    /**
     * Captured when the test instance is built, before setUp replaces the default, so tearDown can
     * put it back.
     */
    final TimeZone zone = TimeZone.getDefault();
    final long now = System.currentTimeMillis();
    final Engine engine = new Engine();
    RootActivity root;
    CallLogActivity log;

    @Before
    public void setUp() {
        // Local time is noon now, so today's and yesterday's rows never cross midnight.
        TimeZone.setDefault(new SimpleTimeZone((int) (DAY / 2 - now % DAY), "noon"));
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts");
        // Only 555 gets a contact, so rows for 555 show the name Ann while 777 shows its number as
        // the name and Unknown below.
        ContactsProviderStandIn.addContact(engine.context, "Ann", "555", null, null);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    void call(String number, int type, long date, String duration) {
        // The argument order follows the SQL column list, not the method's parameter order.
        engine.sql("INSERT INTO calllog (number, duration, type, date) VALUES (?, ?, ?, ?)", number, duration, type, date);
    }

    void open(String... numbers) {
        for (int i = 0; i < numbers.length; i++) {
            // Types cycle 0,1,2,3,0,… by index, and each row is one second older than the last, so
            // the first number is the newest. With seven numbers, indices 2 and 6 ("3" and "7")
            // get type 2, the missed type.
            call(numbers[i], i % 4, now - i * 1000, "5");
        }
        // The root must be fully set up first, because Engine.child starts the call log as the
        // root's child.
        root = Robolectric.buildActivity(RootActivity.class).setup().get();
        log = Engine.child(root, CallLogActivity.class, new Intent(root, CallLogActivity.class));
    }

    CallLogFragment page(int page) {
        return (CallLogFragment) log.fragments.get(page);
    }

    List<CallLogHolder> rows(int page) {
        // Lets queued main-looper work, such as loading the list, finish before the layout.
        Engine.idle();
        ListView list = page(page).listView;
        // ListView only creates child views for rows that fit, so a 20000 px height turns every
        // loaded row into a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<CallLogHolder> rows = new ArrayList<CallLogHolder>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add((CallLogHolder) list.getChildAt(i).getTag());
        }
        // A second idle runs work started by binding rows; bindingLastRowLoadsNextPage depends on
        // it.
        Engine.idle();
        return rows;
    }

    String names(int page) {
        String names = "";
        for (CallLogHolder row : rows(page)) {
            names += row.nameText.getText() + " ";
        }
        return names.trim();
    }

    static String show(CallLogHolder h) {
        // The header appears as empty when headerLayout is not visible, which is how a row that
        // shares its day group with the row above shows.
        return (h.headerLayout.getVisibility() == View.VISIBLE ? h.headerText.getText() : "") + "|" + h.nameText.getText() + "|"
                + h.numberText.getText() + "|" + h.durationText.getText() + "|" + shadowOf(h.typeIcon.getBackground()).getCreatedFromResId();
    }

    void click(int id) {
        // Looks up the id only inside page 0's fragment view, so edit controls on other pages need
        // their own lookup.
        page(0).getView().findViewById(id).performClick();
        Engine.idle();
    }

    @Test
    public void showsHeadersIconsNamesAndDurations() {
        call("555", 1, now - 1000, "65");
        call("777", 0, now - 2000, "3725");
        call("777", 2, now - DAY, "0");
        call("555", 3, now - 5 * DAY, "125");
        open();
        List<CallLogHolder> rows = rows(0);
        assertEquals(4, rows.size());
        // 65 s is shown as 1:05, and type 1 maps to the incoming icon.
        assertEquals("Today|Ann|555|1:05|" + android.R.drawable.sym_call_incoming, show(rows.get(0)));
        // 3725 s = 3600 + 120 + 5, shown as 1:02:05; type 0 maps to the outgoing icon, and this
        // row has no header because it is also today.
        assertEquals("|777|Unknown|1:02:05|" + android.R.drawable.sym_call_outgoing, show(rows.get(1)));
        // Type 2 maps to the missed icon, and a zero duration still prints as 0:00.
        assertEquals("Yesterday|777|Unknown|0:00|" + android.R.drawable.sym_call_missed, show(rows.get(2)));
        // Older days get a dd, MMM yyyy header instead of Today or Yesterday, 125 s is printed in
        // the 2m 05s form, and type 3 uses the app's own call-through drawable.
        assertEquals(new SimpleDateFormat("dd, MMM yyyy").format(now - 5 * DAY) + "|Ann|555|2m 05s|" + R.drawable.outgoing_callthrough,
                show(rows.get(3)));
    }

    @Test
    public void missedTabShowsAndDeletesOnlyMissedCalls() {
        open("1", "2", "3", "4", "5", "6", "7");
        log.findViewById(R.id.middleTab).performClick();
        // Only indices 2 and 6 have type 2, hence "3 7".
        assertEquals("3 7", names(1));
        log.findViewById(R.id.delete_call_log).performClick();
        page(1).getView().findViewById(R.id.edit_option_select_all).performClick();
        page(1).getView().findViewById(R.id.take_action).performClick();
        assertEquals("", names(1));
        // Deleting on the missed page leaves every non-missed row on page 0.
        assertEquals("1 2 4 5 6", names(0));
    }

    @Test
    public void tapOnRowPlacesCall() {
        open("555", "777");
        // Row 1 is "777", the second and older number.
        rows(0).get(1).logItem.performClick();
        assertEquals("777", engine.command("makecall").getStringExtra("makecall"));
    }

    @Test
    public void contextMenuDeleteRemovesRow() {
        open("1", "2", "3");
        rows(0).get(1).logItem.performLongClick();
        // Item 0 of the long-click dialog is the delete action.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("1 3", names(0));
    }

    @Test
    public void editModeDeletesSelectedRowsOrEveryRow() {
        open("1", "2", "3", "4");
        log.findViewById(R.id.delete_call_log).performClick();
        List<CallLogHolder> rows = rows(0);
        // In edit mode a row click toggles selection instead of calling; rows 0 and 2 are "1" and
        // "3".
        rows.get(0).logItem.performClick();
        rows.get(2).logItem.performClick();
        click(R.id.take_action);
        assertEquals("2 4", names(0));
        // Taking the action also ends edit mode.
        assertFalse(page(0).editMode);
        log.findViewById(R.id.delete_call_log).performClick();
        click(R.id.edit_option_select_all);
        click(R.id.take_action);
        assertEquals("", names(0));
    }

    @Test
    public void editModeRules() {
        open("1", "2", "3");
        log.findViewById(R.id.delete_call_log).performClick();
        click(R.id.edit_option_select_all);
        // Unchecking a row also unchecks select-all, so only the checked rows are deleted.
        rows(0).get(1).logItem.performClick();
        // No makecall was sent, so the row click in edit mode only changed the selection.
        assertNull(engine.command("makecall"));
        click(R.id.take_action);
        assertEquals("2", names(0));
        engine.sql("DELETE FROM calllog");
        log.findViewById(R.id.delete_call_log).performClick();
        // With the table emptied, the delete button no longer turns edit mode on.
        assertFalse(page(0).editMode);
        // Leaving edit mode drops a select-all selection: only the row checked afterwards goes.
        for (int i = 0; i < 12; i++) {
            // Twelve rows, newest first, all of type 0.
            call("" + i, 0, now - i * 1000, "5");
        }
        log.findViewById(R.id.delete_call_log).performClick();
        click(R.id.edit_option_select_all);
        // This press leaves edit mode, and the next press enters it again with nothing selected.
        log.findViewById(R.id.delete_call_log).performClick();
        log.findViewById(R.id.delete_call_log).performClick();
        rows(0).get(3).logItem.performClick();
        click(R.id.take_action);
        // Only the checked row is gone: 12 - 1 = 11.
        assertEquals(11, rows(0).size());
    }

    @Test
    public void bindingLastRowLoadsNextPage() {
        String[] numbers = new String[60];
        for (int i = 0; i < 60; i++) {
            numbers[i] = "" + i;
        }
        open(numbers);
        // The first load stops at 50 of the 60 rows.
        assertEquals(50, page(0).listView.getCount());
        // Binding every row reaches the last one, which loads the remaining 10.
        rows(0);
        assertEquals(60, page(0).listView.getCount());
    }
}
