package com.elvalio.itelmobiledialer.dialer;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.Engine;
import com.elvalio.itelmobiledialer.stubs.ContactsProviderStandIn;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {
    /**
     * Field initialisers run once per test in order, and list needs the activity built first.
     */
    final InviteFriendsActivity activity = start();
    final ListView list = (ListView) activity.findViewById(android.R.id.list);

    static InviteFriendsActivity start() {
        // Must come before the activity is built so its loaders deliver on the main looper, where
        // Engine.idle can drain them.
        Engine.runLoadersOnMainLooper();
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts");
        // Contacts are inserted out of order and Carl has no number; the expected Alice, Bob, Dora
        // shows the list sorted by name and without numberless contacts.
        String[][] people = {{"Dora", "5550104"}, {"Bob", "5550102"}, {"Carl", null}, {"Alice", "5550101"}};
        for (String[] p : people) {
            ContactsProviderStandIn.addContact(RuntimeEnvironment.getApplication(), p[0], p[1], p[0] + "@x.org", null);
        }
        InviteFriendsActivity activity = Robolectric.setupActivity(InviteFriendsActivity.class);
        Engine.idle();
        return activity;
    }

    List<String> names() {
        // 800 px is tall enough for all three rows to become child views.
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    Intent press(int button, int message) {
        activity.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the confirmation run before the started intent is read.
        Engine.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsContactsWithNumbersAndSearchNarrows() {
        assertEquals(Arrays.asList("Alice", "Bob", "Dora"), names());
        ((EditText) activity.findViewById(R.id.searchText)).setText("Do");
        // Idling lets the filtered reload finish before the names are read.
        Engine.idle();
        assertEquals(Arrays.asList("Dora"), names());
        ((EditText) activity.findViewById(R.id.searchText)).setText("");
        Engine.idle();
        assertEquals(Arrays.asList("Alice", "Bob", "Dora"), names());
    }

    @Test
    public void invitesCheckedContactsBySmsAndEmail() {
        names();
        // Rows 0 and 2 are Alice and Dora.
        list.getChildAt(0).findViewById(R.id.invite).performClick();
        list.getChildAt(2).findViewById(R.id.invite).performClick();
        Intent sms = press(R.id.invite_by_sms, R.string.invite_sms_selected);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Checked numbers are joined with ";" in list order after "smsto:".
        assertEquals("smsto:5550101;5550104", sms.getDataString());
        assertEquals(activity.getString(R.string.invite_text), sms.getStringExtra("sms_body"));
        Intent mail = press(R.id.invite_by_email, R.string.invite_email_selected);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Emails follow the same order as the rows.
        assertArrayEquals(new String[]{"Alice@x.org", "Dora@x.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void noneCheckedAsksAndOpensWithoutRecipients() {
        names();
        list.getChildAt(1).findViewById(R.id.invite).performClick();
        // A second click on the same row unchecks it, so nothing is selected.
        list.getChildAt(1).findViewById(R.id.invite).performClick();
        assertEquals("smsto:", press(R.id.invite_by_sms, R.string.invite_sms_none).getDataString());
        // With nothing checked, a different message is shown and the screens still open, with no
        // recipients.
        assertEquals(0, press(R.id.invite_by_email, R.string.invite_email_none).getStringArrayExtra(Intent.EXTRA_EMAIL).length);
    }
}
