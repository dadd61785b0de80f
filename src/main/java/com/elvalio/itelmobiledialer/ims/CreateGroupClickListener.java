package com.elvalio.itelmobiledialer.ims;

import android.content.Intent;
import android.view.View;

/**
 * Opens the people picker with a group name field. Its result comes back to the fragment's
 * onActivityResult under 1001. Only one of the two fragments is set.
 */
final class CreateGroupClickListener implements View.OnClickListener {
    final ImsHistoryFragment historyFragment;
    final IMSHistoryFragment groupFragment;

    CreateGroupClickListener(ImsHistoryFragment fragment) {
        historyFragment = fragment;
        groupFragment = null;
    }

    CreateGroupClickListener(IMSHistoryFragment fragment) {
        historyFragment = null;
        groupFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (historyFragment != null) {
            ImsHistoryFragment.openGroupCreation(historyFragment);
        } else {
            Intent intent = new Intent(groupFragment.getActivity(), IMSPeopleSelectionActivity.class);
            intent.putExtra("showgroupname", true);
            groupFragment.startActivityForResult(intent, 1001);
        }
    }
}
