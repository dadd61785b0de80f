package com.elvalio.itelmobiledialer.calllog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.util.ArrayList;

/**
 * Hosts the all calls, missed calls and callthrough calls tabs, a CallLogFragment each, added in
 * that order, so pager positions 0, 1 and 2 stand for the left, middle and right tab.
 */
public class CallLogActivity extends FragmentActivity {

    TextView leftTab;
    TextView middleTab;
    TextView rightTab;
    ArrayList fragments = new ArrayList();

    private ViewPager viewPager;

    CallLogFragment firstTabFragment = null;
    CallLogFragment secondTabFragment = null;
    CallLogFragment thirdTabFragment = null;

    /**
     * The fragment's loader reads the call type from the "type" argument; -1 stands for every call.
     */
    private static CallLogFragment newTabFragment(int type) {
        CallLogFragment fragment = new CallLogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Set on the tab labels and the delete button by the layout. The page change listener restyles
     * the tab labels when the page switches.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftTab:
                viewPager.setCurrentItem(0);
                break;
            case R.id.middleTab:
                viewPager.setCurrentItem(1);
                break;
            case R.id.rightTab:
                viewPager.setCurrentItem(2);
                break;
            case R.id.delete_call_log:
                ((CallLogFragment) fragments.get(viewPager.getCurrentItem())).toggleEditMode();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.calllog_activity);

        leftTab = (TextView) findViewById(R.id.leftTab);
        middleTab = (TextView) findViewById(R.id.middleTab);
        rightTab = (TextView) findViewById(R.id.rightTab);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        firstTabFragment = newTabFragment(-1);
        fragments.add(firstTabFragment);

        secondTabFragment = newTabFragment(2);
        fragments.add(secondTabFragment);

        thirdTabFragment = newTabFragment(3);
        fragments.add(thirdTabFragment);

        // Page 0 is shown first; the layout styles the left tab as selected to match.
        viewPager.setAdapter(new CallLogPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new CallLogPageChangeListener(this));
    }

    /**
     * Back is handed to the hosting RootActivity, so the host decides what back means.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((RootActivity) getParent()).handleBackKey();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
