/*
 * Checks the tab root and the screens reached from it. Each test gets a fresh Engine and a
 * RootActivity set up during field initialisation. tab switches the host to an index and lets
 * Engine.child start that tab's content intent as the root's child, so the child's views can be
 * read. Broadcasts on the dialer action stand in for the engine, and engine.command reads what the
 * screens sent. shadowOf(root).getNextStartedActivity shows the screens launched through the root.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.Engine;
import com.elvalio.itelmobiledialer.calllog.CallLogActivity;
import com.elvalio.itelmobiledialer.mobilemoney.MoneyTransferActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialerTest {
    static final String FROM_DIALER = "com.elvalio.dialer.broadcastfromdialer";
    final Engine engine = new Engine();
    /**
     * Field initialisers run in declaration order for each test, so the engine exists before the
     * root is set up.
     */
    final RootActivity root = Robolectric.setupActivity(RootActivity.class);

    <T extends Activity> T tab(int index, Class<T> type) {
        // The tab must be switched first, because the intent is read from the current tab spec.
        root.getTabHost().setCurrentTab(index);
        Intent intent = shadowOf(((ShadowTabHost) shadowOf(root.getTabHost())).getCurrentTabSpec()).getContentAsIntent();
        return Engine.child(root, type, intent);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int icon(Activity activity) {
        // Returns the resource id the registration icon was loaded from, so tests can compare it
        // with R.drawable.active or inactive.
        return shadowOf(activity.findViewById(R.id.registration_status).getBackground()).getCreatedFromResId();
    }

    @Test
    public void dialerTabShowsStatusThenRateAndDuration() {
        ITelMobileDialerGUI gui = tab(0, ITelMobileDialerGUI.class);
        engine.send(false, FROM_DIALER, "display_status", "Registered");
        assertEquals("Registered", text(gui, R.id.dialer_status));
        // Rate and duration travel as two extras of one broadcast, and the status set earlier
        // stays in place.
        engine.send(false, FROM_DIALER, "call_rate", "0.05", "call_duration", "12");
        assertEquals("Rate: 0.05", text(gui, R.id.rate));
        assertEquals("Duration: 12", text(gui, R.id.cost));
        assertEquals("Registered", text(gui, R.id.dialer_status));
        // Resolving the tab a second time still shows the status set by the earlier broadcast.
        assertEquals("Registered", text(tab(0, ITelMobileDialerGUI.class), R.id.dialer_status));
    }

    @Test
    public void callButtonPlacesCallThroughRoot() {
        ITelMobileDialerGUI gui = tab(0, ITelMobileDialerGUI.class);
        ((TextView) gui.findViewById(R.id.number_input)).setText("5551234");
        gui.findViewById(R.id.call_button).performClick();
        // The call goes out twice: as a makecall command to the engine, and as the in-call screen
        // started from the root with direction outgoing.
        assertEquals("5551234", engine.command("makecall").getStringExtra("makecall"));
        Intent call = shadowOf(root).getNextStartedActivity();
        assertEquals(CallFrameGUIActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("outgoing", call.getStringExtra("from_dialer"));
        assertEquals("5551234", call.getStringExtra("number"));
    }

    @Test
    public void backReturnsToDialerTabThenFinishes() {
        // Back on a non-dialer tab only switches to tab 0; back from the root then finishes it.
        tab(1, CallLogActivity.class).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, root.getTabHost().getCurrentTab());
        assertFalse(root.isFinishing());
        root.handleBackKey();
        assertTrue(root.isFinishing());
    }

    @Test
    public void messagesLabelCountsUnread() {
        String insert = "INSERT INTO messages (number, messagecontent, messagetype, date, groupid, deliverystatus, isread) VALUES (?, 'hi', ?, ?, ?, 0, ?)";
        // Columns are number, messagetype, date, groupid, isread; the first three rows are unread
        // and only 777 is read.
        engine.sql(insert, "555", 1, 1, null, 0);
        engine.sql(insert, "555", 0, 2, null, 0);
        engine.sql(insert, "666", 2, 3, "g1", 0);
        engine.sql(insert, "777", 1, 4, null, 1);
        // The messages tab has never been opened: the root counts on the engine's broadcast.
        engine.send(false, "com.elvalio.itelmobiledialer.messageintent");
        TextView label = (TextView) shadowOf(((ShadowTabHost) shadowOf(root.getTabHost())).getSpecByTag("messages")).getIndicatorAsView();
        // Three unread rows give a count of 2, so the label does not count raw unread rows.
        assertEquals("Messages (2)", label.getText().toString());
        engine.sql("UPDATE messages SET isread = 1");
        engine.send(false, "com.elvalio.itelmobiledialer.messageintent");
        // With nothing unread, the label drops the count and its brackets.
        assertEquals("Messages", label.getText().toString());
    }

    @Test
    public void moreGridOpensEachScreen() {
        MorePageActivity more = tab(3, MorePageActivity.class);
        GridView grid = (GridView) more.findViewById(R.id.more_grid);
        // Measuring and laying out the grid is what makes it create all six cells.
        grid.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        grid.layout(0, 0, 480, 2000);
        String[] titles = {"About", "Rate", "Invite friends", "Money transfer", "Sign up", "Sign up with SMS"};
        Class[] screens = {AboutActivity.class, RateActivity.class, InviteFriendsActivity.class,
                MoneyTransferActivity.class, SignupActivity.class, SignupActivityWithSMS.class};
        assertEquals(6, grid.getChildCount());
        for (int i = 0; i < 6; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(titles[i], ((TextView) cell.findViewById(R.id.menu_icon_text)).getText().toString());
            cell.findViewById(R.id.menu_icon).performClick();
            // Each click starts a screen through the root, and reading it here removes it, so the
            // next loop pass sees the next launch.
            Intent started = shadowOf(root).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void aboutShowsRegistrationOnEveryResume() {
        // registered is static and shared across tests, so each test that depends on it sets it
        // first.
        SIPProvider.registered = true;
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        assertEquals(R.drawable.active, icon(about.get()));
        SIPProvider.registered = false;
        // Pausing and resuming re-reads the flag, and the icon switches to inactive.
        about.pause().resume();
        assertEquals(R.drawable.inactive, icon(about.get()));
    }

    @Test
    public void rateAsksEngineAndShowsAnswer() {
        SIPProvider.registered = false;
        RateActivity rate = Robolectric.setupActivity(RateActivity.class);
        // The rate request is sent as soon as the screen is created.
        assertEquals("rateinfo", engine.command("requesttype").getStringExtra("requesttype"));
        assertEquals(R.drawable.inactive, icon(rate));
        engine.send(false, FROM_DIALER, "rate_info", "0.02/min");
        engine.send(false, FROM_DIALER, "display_status", "Registered");
        // The later Registered status does not replace the rate text.
        assertEquals("0.02/min", text(rate, R.id.info));
    }
}
