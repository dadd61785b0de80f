package com.elvalio.itelmobiledialer.ims;

import android.content.Intent;
import android.view.View;

/**
 * Picks people to add (request 1001): to the group, or, from a one-to-one chat, to a new group
 * whose name the picker asks for.
 */
final class AddPeopleClickListener implements View.OnClickListener {
	final SendMessageActivity activity;

	AddPeopleClickListener(SendMessageActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.optionsView.setVisibility(View.GONE);
		Intent intent = new Intent(activity, IMSPeopleSelectionActivity.class);
		intent.putExtra("showgroupname", !SendMessageActivity.isGroupChat);
		activity.startActivityForResult(intent, 1001);
	}
}
