/*
 * Reacts to ViewPager events for CallLogActivity's tabs by reading and updating fields of the
 * activity it holds: the three tab fragments and the three tab label views. It keeps no state of
 * its own beyond that activity reference.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.support.v4.view.ViewPager;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

/**
 * Handles tab indices 0 to 2 of CallLogActivity. onPageScrollStateChanged leaves edit mode on one
 * fragment, and onPageSelected restyles the three tab labels.
 */
final class CallLogPageChangeListener implements ViewPager.OnPageChangeListener {
        final CallLogActivity activity;

        CallLogPageChangeListener(CallLogActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onPageScrollStateChanged(int i) {
            switch (i) {
                case 0:
                    if (this.activity.firstTabFragment != null) {
                        this.activity.firstTabFragment.exitEditMode();
                        return;
                    } else {
                        this.activity.secondTabFragment.exitEditMode();
                        return;
                    }
                case 1:
                    this.activity.secondTabFragment.exitEditMode();
                    return;
                case 2:
                    this.activity.thirdTabFragment.exitEditMode();
                    return;
                default:
                    return;
            }
        }

        @Override
        public final void onPageScrolled(int i, float f, int pixels) {
        }

        @Override
        public final void onPageSelected(int i) {
            switch (i) {
                case 0:
                    // Each case sets all three backgrounds and all three colors, so the result
                    // does not depend on which tab was selected before.
                    this.activity.leftTab.setBackgroundResource(R.drawable.viewpager_tab_background_left_selected);
                    this.activity.middleTab.setBackgroundResource(R.drawable.viewpager_tab_background_middle);
                    this.activity.rightTab.setBackgroundResource(R.drawable.viewpager_tab_background_right);
                    this.activity.leftTab.setTextColor(this.activity.getResources().getColor(R.color.white));
                    this.activity.middleTab.setTextColor(this.activity.getResources().getColor(R.color.black));
                    this.activity.rightTab.setTextColor(this.activity.getResources().getColor(R.color.black));
                    return;
                case 1:
                    this.activity.leftTab.setBackgroundResource(R.drawable.viewpager_tab_background_left);
                    this.activity.middleTab.setBackgroundResource(R.drawable.viewpager_tab_background_middle_selected);
                    this.activity.rightTab.setBackgroundResource(R.drawable.viewpager_tab_background_right);
                    this.activity.leftTab.setTextColor(this.activity.getResources().getColor(R.color.black));
                    this.activity.middleTab.setTextColor(this.activity.getResources().getColor(R.color.white));
                    this.activity.rightTab.setTextColor(this.activity.getResources().getColor(R.color.black));
                    return;
                case 2:
                    this.activity.leftTab.setBackgroundResource(R.drawable.viewpager_tab_background_left);
                    this.activity.middleTab.setBackgroundResource(R.drawable.viewpager_tab_background_middle);
                    this.activity.rightTab.setBackgroundResource(R.drawable.viewpager_tab_background_right_selected);
                    this.activity.leftTab.setTextColor(this.activity.getResources().getColor(R.color.black));
                    this.activity.middleTab.setTextColor(this.activity.getResources().getColor(R.color.black));
                    this.activity.rightTab.setTextColor(this.activity.getResources().getColor(R.color.white));
                    return;
                default:
                    return;
            }
        }
    }
