package com.elvalio.itelmobiledialer.ims;

/** Asks the dialer to create the new chat's group from its members and name. */
final class GroupCreateTask implements Runnable {
	final SendMessageActivity activity;

	GroupCreateTask(SendMessageActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void run() {
		SendMessageActivity.createGroup(activity, activity.groupMembers, activity.groupName);
	}
}
