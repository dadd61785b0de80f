package com.elvalio.itelmobiledialer.ims;

import android.support.v4.view.ViewPager;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

/**
 * Reacts to page changes in the IMS activity's ViewPager. It highlights the tab for the current
 * page and shows or hides the action buttons. On scroll-state changes it ends selection mode in
 * the history or group-message list.
 */
final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
  final IMSFragmentActivity activity;

  TabPageChangeListener(IMSFragmentActivity imsfragmentactivity) {
    activity = imsfragmentactivity;
  }

  @Override
  public final void onPageScrollStateChanged(int i) {
    switch(i) {
      case 0:
        activity.historyFragment.exitSelectionMode();
        break;
      case 1:
        activity.groupMessagesFragment.exitSelectionMode();
        break;
      default:
        break;
    }
  }

  @Override
  public final void onPageScrolled(int i, float f, int pixels) {
  }

  @Override
  public final void onPageSelected(int i) {
    // Pages 0, 1 and 2 map to the messages, group-messages and status tabs. The selected tab gets
    // its "_selected" background and white text, and the others get black text.
    switch(i) {
      case 0:
        activity.messagesTab.setBackgroundResource(R.drawable.viewpager_tab_background_left_selected);
        activity.groupMessagesTab.setBackgroundResource(R.drawable.viewpager_tab_background_middle);
        activity.statusTab.setBackgroundResource(R.drawable.viewpager_tab_background_right);
        activity.messagesTab.setTextColor(activity.getResources().getColor(android.R.color.white));
        activity.groupMessagesTab.setTextColor(activity.getResources().getColor(android.R.color.black));
        activity.statusTab.setTextColor(activity.getResources().getColor(android.R.color.black));
        // The first two pages show the activity's action buttons; the status page hides them.
        IMSFragmentActivity.showActionButtons(activity);
        break;
      case 1:
        activity.messagesTab.setBackgroundResource(R.drawable.viewpager_tab_background_left);
        activity.groupMessagesTab.setBackgroundResource(R.drawable.viewpager_tab_background_middle_selected);
        activity.statusTab.setBackgroundResource(R.drawable.viewpager_tab_background_right);
        activity.messagesTab.setTextColor(activity.getResources().getColor(android.R.color.black));
        activity.groupMessagesTab.setTextColor(activity.getResources().getColor(android.R.color.white));
        activity.statusTab.setTextColor(activity.getResources().getColor(android.R.color.black));
        IMSFragmentActivity.showActionButtons(activity);
        break;
      case 2:
        activity.messagesTab.setBackgroundResource(R.drawable.viewpager_tab_background_left);
        activity.groupMessagesTab.setBackgroundResource(R.drawable.viewpager_tab_background_middle);
        activity.statusTab.setBackgroundResource(R.drawable.viewpager_tab_background_right_selected);
        activity.messagesTab.setTextColor(activity.getResources().getColor(android.R.color.black));
        activity.groupMessagesTab.setTextColor(activity.getResources().getColor(android.R.color.black));
        activity.statusTab.setTextColor(activity.getResources().getColor(android.R.color.white));
        IMSFragmentActivity.hideActionButtons(activity);
        break;
      default:
        break;
    }
  }
}
