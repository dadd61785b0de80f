/*
 * Builds the More tab's grid. It takes a cell size from the screen width and hands a fixed list of
 * six items to MorePageAdapter. Each item holds an icon, a title and the activity class that the
 * item's icon opens.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.elvalio.itelmobiledialer.mobilemoney.MoneyTransferActivity;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.util.ArrayList;

/**
 * The More tab: a grid of the screens that no other tab opens. The grid has three columns, so a
 * square cell is a third of the screen width.
 */
public class MorePageActivity extends Activity {

    /**
     * Side of a square cell in pixels. A 1080-pixel-wide screen gives 360, and a 1081-pixel one
     * also gives 360, because integer division drops the remainder.
     */
    int itemSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morepage_layout);
        // Read on each creation, so a new width after a rotation that recreates the activity gives
        // a new size.
        itemSize = getResources().getDisplayMetrics().widthPixels / 3;
        ArrayList items = new ArrayList();
        // The About cell always shows the registered icon, whatever the current registration
        // state.
        items.add(new MorePageItem(R.drawable.active, getString(R.string.more_about), AboutActivity.class));
        items.add(new MorePageItem(R.drawable.outgoing_callthrough, getString(R.string.more_rate), RateActivity.class));
        items.add(new MorePageItem(R.drawable.ic_action_group, getString(R.string.more_invite_friends), InviteFriendsActivity.class));
        items.add(new MorePageItem(R.drawable.collections_collection, getString(R.string.more_money_transfer), MoneyTransferActivity.class));
        items.add(new MorePageItem(R.drawable.pic_phonebook_no_image, getString(R.string.more_signup), SignupActivity.class));
        items.add(new MorePageItem(R.drawable.ims_outgoing, getString(R.string.more_signup_sms), SignupActivityWithSMS.class));
        ((GridView) findViewById(R.id.more_grid)).setAdapter(new MorePageAdapter(this, items));
    }
}
