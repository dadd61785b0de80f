package com.elvalio.itelmobiledialer.dialer;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.calllog.CallLogActivity;
import com.elvalio.itelmobiledialer.database.MessageStore;
import com.elvalio.itelmobiledialer.ims.IMSFragmentActivity;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

/**
 * The launcher. Its four tabs hold the dialer, the call log, the messages and the More grid; the
 * tab children reach it through getParent().
 */
public class RootActivity extends TabActivity {

    private TabHost tabHost;
    private TextView messagesLabel;
    private final BroadcastReceiver unreadReceiver = new UnreadCountReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabHost = getTabHost();
        messagesLabel = newTabLabel(R.string.root_tab_messages);
        tabHost.addTab(tabHost.newTabSpec("dialer").setIndicator(newTabLabel(R.string.root_tab_dialer))
                .setContent(new Intent(this, ITelMobileDialerGUI.class)));
        tabHost.addTab(tabHost.newTabSpec("calllog").setIndicator(newTabLabel(R.string.root_tab_call_log))
                .setContent(new Intent(this, CallLogActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("messages").setIndicator(messagesLabel)
                .setContent(new Intent(this, IMSFragmentActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("more").setIndicator(newTabLabel(R.string.root_tab_more))
                .setContent(new Intent(this, MorePageActivity.class)));
        refreshTabs();
        LocalBroadcastManager.getInstance(this).registerReceiver(unreadReceiver, new IntentFilter("com.elvalio.itelmobiledialer.messageintent"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadReceiver);
        super.onDestroy();
    }

    /**
     * Shows the number of unread messages, summed over every conversation, in the messages tab's
     * label.
     */
    public void refreshTabs() {
        MessageStore store = MessageStore.getInstance(this);
        int unread = 0;
        Cursor cursor = store.getConversations(null, false, Integer.MAX_VALUE);
        while (cursor.moveToNext()) {
            String groupId = cursor.getString(cursor.getColumnIndex("groupid"));
            if (groupId != null)
                unread += store.getGroupUnreadCount(groupId);
            else
                unread += store.getUnreadCount(cursor.getString(cursor.getColumnIndex("number")));
        }
        cursor.close();
        if (unread > 0)
            messagesLabel.setText(getString(R.string.root_tab_messages_unread, unread));
        else
            messagesLabel.setText(R.string.root_tab_messages);
    }

    // The tab labels are the app's own views, so the messages label can be changed later.
    private TextView newTabLabel(int textResId) {
        TextView label = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
        label.setGravity(Gravity.CENTER);
        label.setText(textResId);
        return label;
    }

    // Back goes to the dialer tab first; from the dialer tab it leaves the app.
    public void handleBackKey() {
        if (tabHost.getCurrentTab() != 0)
            tabHost.setCurrentTab(0);
        else
            finish();
    }

    /**
     * A number tapped in the call log or dialed on the dialer tab is called at once: the engine is
     * asked to call it ("makecall" on the GUI-to-engine action), then the call screen opens for an
     * outgoing call.
     */
    public void handleCallLogEntry(String number) {
        Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        intent.putExtra("makecall", number);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Intent callIntent = new Intent(this, CallFrameGUIActivity.class);
        callIntent.putExtra("from_dialer", "outgoing");
        callIntent.putExtra("number", number);
        startActivity(callIntent);
    }
}
