/*
 * Hosts three swipeable pages in a ViewPager: two message history lists and a status page, with
 * three tab TextViews that mark and select the current page. onCreate adds the fragments in pager
 * order 0, 1, 2, and the tab clicks and the delete button depend on that order to reach the right
 * fragment. The create button opens people selection, and its result under request 1001 opens
 * SendMessageActivity for one number or a new group. The activity runs inside a RootActivity
 * parent, to which it hands tab refreshes and the back key.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.calllog.CallLogPagerAdapter;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.util.MessageNotificationManager;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.util.ArrayList;

public class IMSFragmentActivity extends FragmentActivity {

    TextView messagesTab;
    TextView groupMessagesTab;
    TextView statusTab;
    Button deleteLogButton;
    Button createNewButton;
    /**
     * Raw list of the pager's fragments; its index order is the page order used in onClick.
     */
    ArrayList fragments = new ArrayList();

    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;

    ImsHistoryFragment historyFragment = null;
    IMSHistoryFragment groupMessagesFragment = null;
    private StatusChangeFragment statusFragment = null;

    /**
     * Static helpers that take the activity explicitly; each changes both action buttons together,
     * and GONE also removes them from the layout.
     */
    static void showActionButtons(IMSFragmentActivity activity) {
        activity.deleteLogButton.setVisibility(View.VISIBLE);
        activity.createNewButton.setVisibility(View.VISIBLE);
    }

    static void hideActionButtons(IMSFragmentActivity activity) {
        activity.deleteLogButton.setVisibility(View.GONE);
        activity.createNewButton.setVisibility(View.GONE);
    }

    /**
     * Precondition: this activity's parent is a RootActivity, since getParent() is cast without a
     * check.
     */
    public final void refreshParentTabs() {
        final RootActivity activity = (RootActivity)this.getParent();
        activity.refreshTabs();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code the create button uses below; every other code goes to the
        // superclass.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList numbers = data.getStringArrayListExtra("selectednumbers");
                String groupName = data.getStringExtra("groupname");
                Log.d("MobileDialer", "Selected numbers " + numbers);

                Intent intent = new Intent(this, SendMessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                // One picked number is sent as a plain number extra; two or more go as a String
                // array together with the group name and create_group, e.g. three picks give a
                // three-element selectednumbers array.
                if (numbers.size() == 1) {
                    intent.putExtra("number", (String) numbers.get(0));
                } else {
                    intent.putExtra("selectednumbers", (String[])numbers.toArray(new String[numbers.size()]));
                    intent.putExtra("groupname", groupName);
                    intent.putExtra("create_group", true);

                }
                startActivity(intent);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, R.string.selection_cancelled, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onClick(View view) {
        Log.v("Tab id", "" + view.getId());
        // Each tab case gives the chosen tab its selected background and white text, resets the
        // other two to unselected backgrounds and black text, then moves the pager to 0, 1 or 2 to
        // match the order in onCreate.
        switch (view.getId()) {

            case R.id.status:
                messagesTab.setBackgroundResource(R.drawable.viewpager_tab_background_left);
                groupMessagesTab.setBackgroundResource(R.drawable.viewpager_tab_background_middle);
                statusTab.setBackgroundResource(R.drawable.viewpager_tab_background_right_selected);
                messagesTab.setTextColor(getResources().getColor(android.R.color.black));
                groupMessagesTab.setTextColor(getResources().getColor(android.R.color.black));
                statusTab.setTextColor(getResources().getColor(android.R.color.white));
                viewPager.setCurrentItem(2);
                break;

            case R.id.messages:

                messagesTab.setBackgroundResource(R.drawable.viewpager_tab_background_left_selected);
                groupMessagesTab.setBackgroundResource(R.drawable.viewpager_tab_background_middle);
                statusTab.setBackgroundResource(R.drawable.viewpager_tab_background_right);
                messagesTab.setTextColor(getResources().getColor(android.R.color.white));
                groupMessagesTab.setTextColor(getResources().getColor(android.R.color.black));
                statusTab.setTextColor(getResources().getColor(android.R.color.black));
                viewPager.setCurrentItem(0);

                break;
            case R.id.group_messages:
                messagesTab.setBackgroundResource(R.drawable.viewpager_tab_background_left);
                groupMessagesTab.setBackgroundResource(R.drawable.viewpager_tab_background_middle_selected);
                statusTab.setBackgroundResource(R.drawable.viewpager_tab_background_right);
                messagesTab.setTextColor(getResources().getColor(android.R.color.black));
                groupMessagesTab.setTextColor(getResources().getColor(android.R.color.white));
                statusTab.setTextColor(getResources().getColor(android.R.color.black));

                viewPager.setCurrentItem(1);

                break;
            // Only pages 0 and 1 have a selection mode; on the status page the button does
            // nothing.
            case R.id.delete_ims_log:
                int position = viewPager.getCurrentItem();
                if (position == 0) {
                    historyFragment.toggleSelectionMode();
                } else if (position == 1) {
                    groupMessagesFragment.toggleSelectionMode();
                }
                break;
            case R.id.create_new_button:

                // The result comes back to onActivityResult under request code 1001.
                Intent intent = new Intent(this, IMSPeopleSelectionActivity.class);
                intent.putExtra("showgroupname", true);
                startActivityForResult(intent, 1001);
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.ims_main_layout);

        messagesTab = ((TextView) findViewById(R.id.messages));
        groupMessagesTab = ((TextView) findViewById(R.id.group_messages));
        statusTab = ((TextView) findViewById(R.id.status));
        deleteLogButton = (Button) findViewById(R.id.delete_ims_log);
        createNewButton = (Button) findViewById(R.id.create_new_button);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Order of adding fixes the page index each fragment gets in the pager.
        historyFragment = new ImsHistoryFragment();
        fragments.add(historyFragment);

        groupMessagesFragment = new IMSHistoryFragment();
        fragments.add(groupMessagesFragment);

        statusFragment = new StatusChangeFragment();
        fragments.add(statusFragment);

        // Pager adapter built over the fragments list, using the support fragment manager.
        pagerAdapter = new CallLogPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Only the first tab is styled here to match page 0; the other two keep the look the
        // layout gives them until a tab is clicked.
        messagesTab.setBackgroundResource(R.drawable.viewpager_tab_background_left_selected);
        messagesTab.setTextColor(getResources().getColor(android.R.color.white));

        // Page swipes are reported to TabPageChangeListener, which receives this activity.
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle the back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key so the default back handling does not run;
            // RootActivity decides what back does, and other keys return false without reaching
            // the superclass.
            final RootActivity activity = (RootActivity)this.getParent();
            activity.handleBackKey();
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected void onResume() {
        // Clears pending message notifications each time this screen resumes, before the
        // superclass resume.
        MessageNotificationManager manager = MessageNotificationManager.getInstance(this);
        manager.clearNotifications();
        super.onResume();
    }

}
