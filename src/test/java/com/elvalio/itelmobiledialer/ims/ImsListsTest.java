/*
 * Drives the messaging screen under Robolectric. setUp seeds a contact, a three-member group and
 * four messages, posts a notification, then opens the IMS activity as a child of the root tab
 * activity and checks that the notification is gone. Most tests read the conversation lists
 * through rows, which lays a ListView out at a fixed size and flattens each built row's view
 * holder into a "name|number|last text|unread" string. The picker tests hand the IMS activity's
 * selection request to a separately built picker, feed its result back with receiveResult and
 * inspect the chat intent that follows.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.Engine;
import com.elvalio.itelmobiledialer.database.MessageStore;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.stubs.ContactsProviderStandIn;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImsListsTest {
    /**
     * Every seeded message has type 1 and delivery status 0; the placeholders are number, content,
     * date, group id (null for one-to-one) and read flag, so "111" gets two unread rows and "222"
     * one read row.
     */
    static final String MSG = "INSERT INTO messages(number, messagecontent, messagetype, date, groupid, deliverystatus, isread) VALUES (?, ?, 1, ?, ?, 0, ?)";
    Engine engine;
    RootActivity root;
    IMSFragmentActivity ims;
    ListView list;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts");
        engine = new Engine();
        ContactsProviderStandIn.addContact(engine.context, "Ann", "111", null, null);
        engine.sql("INSERT INTO groups(groupid, groupname, members) VALUES ('g1', 'Team', '111;222;333')");
        engine.sql(MSG, "111", "old", 1000, null, 0);
        engine.sql(MSG, "111", "latest", 2000, null, 0);
        engine.sql(MSG, "222", "to bob", 3000, null, 1);
        engine.sql(MSG, "111", "group hi", 4000, "g1", 0);
        NotificationManager nm = (NotificationManager) engine.context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(1, new Notification());
        root = Robolectric.buildActivity(RootActivity.class).setup().get();
        ims = Engine.child(root, IMSFragmentActivity.class, new Intent(root, IMSFragmentActivity.class));
        list = ims.historyFragment.historyList;
        assertEquals(0, shadowOf(nm).size());
    }

    /**
     * Measuring at 480 wide and the given height, then laying out, makes the ListView build only
     * the rows that fit: 2000 fits every row here, while 300 leaves later rows unbuilt, so
     * scrolling recycles views.
     */
    static List<String> rows(ListView list, int height) {
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            HistoryViewHolder h = (HistoryViewHolder) list.getChildAt(i).getTag();
            // The unread count is appended only while notificationText is visible, so Ann's two
            // unread messages give "Ann|111|latest|2" and the read "222" row has three fields.
            rows.add(h.nameText.getText() + "|" + h.numberText.getText() + "|" + h.durationText.getText()
                    + (h.notificationText.getVisibility() == View.VISIBLE ? "|" + h.notificationText.getText() : ""));
        }
        return rows;
    }

    List<String> rows() {
        return rows(list, 2000);
    }

    String label() {
        // Reads the root TabHost's "messages" indicator, which carries the unread count in
        // parentheses.
        return ((TextView) shadowOf(((ShadowTabHost) shadowOf(root.getTabHost())).getSpecByTag("messages")).getIndicatorAsView()).getText().toString();
    }

    /**
     * Clicks the holder's contentLayout rather than the row view, so the row must already be built
     * by a rows call.
     */
    void tapRow(ListView list, int i) {
        ((HistoryViewHolder) list.getChildAt(i).getTag()).contentLayout.performClick();
    }

    @Test
    public void tabsListConversationsAndGroups() {
        // Rows come newest first: the group message at 4000, "to bob" at 3000, then Ann at 2000,
        // with her message at 1000 folded into the same conversation.
        assertEquals(Arrays.asList("Team|3 Participants|group hi|1", "222|Unknown|to bob", "Ann|111|latest|2"), rows());
        assertEquals(Arrays.asList("Team|3 Participants|group hi|1"), rows(ims.groupMessagesFragment.historyList, 2000));
        ims.groupMessagesTab.performClick();
        assertTrue(!ims.historyFragment.getUserVisibleHint() && ims.groupMessagesFragment.getUserVisibleHint());
        ims.statusTab.performClick();
        assertTrue(!ims.groupMessagesFragment.getUserVisibleHint() && ((StatusChangeFragment) ims.fragments.get(2)).getUserVisibleHint());
        assertEquals(View.GONE, ims.deleteLogButton.getVisibility());
        ims.messagesTab.performClick();
        assertTrue(ims.historyFragment.getUserVisibleHint() && ims.deleteLogButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchNarrows() {
        ims.historyFragment.searchText.setText("bob");
        Engine.idle();
        assertEquals(Arrays.asList("222|Unknown|to bob"), rows());
        ims.groupMessagesFragment.searchText.setText("none");
        Engine.idle();
        assertEquals(0, rows(ims.groupMessagesFragment.historyList, 2000).size());
    }

    @Test
    public void deleteSelectedThenAll() {
        rows();
        ims.deleteLogButton.performClick();
        // In delete mode a tap selects Ann's row instead of opening a chat, and take_action
        // deletes the selection.
        tapRow(list, 2);
        ims.findViewById(R.id.take_action).performClick();
        Engine.idle();
        assertEquals(Arrays.asList("Team|3 Participants|group hi|1", "222|Unknown|to bob"), rows());
        // With Ann's two unread messages gone, only the group's one unread message is left, so the
        // tab reads "Messages (1)".
        assertEquals("Messages (1)", label());
        ims.deleteLogButton.performClick();
        ims.historyFragment.selectAllCheckBox.performClick();
        ims.findViewById(R.id.take_action).performClick();
        Engine.idle();
        assertEquals(0, rows().size());
    }

    @Test
    public void tapOpensChat() {
        rows();
        tapRow(list, 2);
        assertEquals("111", shadowOf(ims).getNextStartedActivity().getStringExtra("number"));
        // The group row opens SendMessageActivity with the group's id, its name and its members
        // split from "111;222;333".
        tapRow(list, 0);
        Intent chat = shadowOf(ims).getNextStartedActivity();
        assertEquals(SendMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1|Team|[111, 222, 333]", chat.getStringExtra("groupid") + "|" + chat.getStringExtra("groupname")
                + "|" + Arrays.toString(chat.getStringArrayExtra("selectednumbers")));
    }

    @Test
    public void engineBroadcastReloads() {
        rows();
        ims.groupMessagesTab.performClick();
        Engine.idle();
        // The rows go straight into MessageStore's database, and only the messageintent broadcast
        // makes both tabs reload; "444" lands second because the group row is newer at 9500, and
        // the group's unread count rises to 2.
        MessageStore.getInstance(engine.context).getWritableDatabase().execSQL(MSG, new Object[] {"444", "new", 9000, null, 0});
        MessageStore.getInstance(engine.context).getWritableDatabase().execSQL(MSG, new Object[] {"222", "group new", 9500, "g1", 0});
        engine.send(false, "com.elvalio.itelmobiledialer.messageintent", "status", "x");
        assertEquals("444|Unknown|new|1", rows().get(1));
        assertEquals(Arrays.asList("Team|3 Participants|group new|2"), rows(ims.groupMessagesFragment.historyList, 2000));
    }

    IMSPeopleSelectionActivity picker(ShadowActivity.IntentForResult request) {
        // Adds twenty online presence rows, numbers 510 to 529, before building the picker from
        // the request's intent.
        for (int i = 10; i < 30; i++) {
            engine.sql("INSERT INTO presence(number, name, presencestate) VALUES (?, ?, 1)", "5" + i, "P" + i);
        }
        return Robolectric.buildActivity(IMSPeopleSelectionActivity.class, request.intent).setup().get();
    }

    /**
     * Done must finish the picker; its result is then delivered to the IMS activity, and the
     * activity it starts in response is returned.
     */
    Intent done(IMSPeopleSelectionActivity pick, ShadowActivity.IntentForResult request) {
        pick.findViewById(R.id.done_button).performClick();
        assertTrue(pick.isFinishing());
        shadowOf(ims).receiveResult(request.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        return shadowOf(ims).getNextStartedActivity();
    }

    ListView pickerList(IMSPeopleSelectionActivity pick) {
        ListView people = (ListView) pick.findViewById(R.id.people_list);
        people.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        people.layout(0, 0, 480, 300);
        return people;
    }

    @Test
    public void pickOfTwoOpensGroupChat() {
        ims.createNewButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(ims).getNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);
        IMSPeopleSelectionActivity pick = picker(request);
        assertEquals(View.VISIBLE, pick.groupNameText.getVisibility());
        ListView people = pickerList(pick);
        // Rows 0 and 2 are 510 and 512, and two picks plus a name yield a group chat with
        // create_group set.
        people.getChildAt(0).performClick();
        people.getChildAt(2).performClick();
        pick.groupNameText.setText("Friends");
        Intent chat = done(pick, request);
        assertEquals("[510, 512]|Friends|true", Arrays.toString(chat.getStringArrayExtra("selectednumbers")) + "|"
                + chat.getStringExtra("groupname") + "|" + chat.getBooleanExtra("create_group", false));
    }

    @Test
    public void pickOfOneOpensChatAndCancelToasts() {
        ims.createNewButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(ims).getNextStartedActivityForResult();
        IMSPeopleSelectionActivity pick = picker(request);
        pickerList(pick).getChildAt(1).performClick();
        Intent chat = done(pick, request);
        assertEquals("511", chat.getStringExtra("number"));
        assertTrue(!chat.hasExtra("create_group"));
        shadowOf(ims).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Selection cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recycledRowsKeepTheSelection() {
        ims.createNewButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(ims).getNextStartedActivityForResult();
        IMSPeopleSelectionActivity pick = picker(request);
        ListView people = pickerList(pick);
        people.getChildAt(0).performClick();
        people.getChildAt(1).performClick();
        // Scrolling 2000 pixels in a 300-pixel list recycles the row views, yet the result still
        // holds both picks.
        people.scrollListBy(2000);
        assertEquals("[510, 511]", Arrays.toString(done(pick, request).getStringArrayExtra("selectednumbers")));

        for (int i = 10; i < 30; i++) {
            // Twenty read conversations dated 10 to 29 make the history list taller than 300
            // pixels, while the group row, dated 4000, stays at position 0.
            engine.sql(MSG, "5" + i, "m", i, null, 1);
        }
        ims.deleteLogButton.performClick();
        rows(list, 300);
        // The group row is selected and then scrolled out of view; deleting must still remove the
        // group's messages, leaving g1 with no unread count.
        tapRow(list, 0);
        list.scrollListBy(2000);
        ims.findViewById(R.id.take_action).performClick();
        Engine.idle();
        assertEquals(0, MessageStore.getInstance(ims).getGroupUnreadCount("g1"));
    }
}
