package com.elvalio.itelmobiledialer.ims;

import android.view.View;

import com.elvalio.itelmobiledialer.database.MessageStore;

/** A group chat's name bar lists the group's members, once the group exists. */
final class ContactInfoClickListener implements View.OnClickListener {
	final SendMessageActivity activity;

	ContactInfoClickListener(SendMessageActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void onClick(View view) {
		if (SendMessageActivity.groupId != null) {
			SendMessageActivity.showGroupMembersDialog(activity,
					MessageStore.getInstance(activity).getGroupMembers(SendMessageActivity.groupId));
		}
	}
}
