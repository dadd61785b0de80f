package com.elvalio.itelmobiledialer.ims;

import android.view.View;

/** Tells the dialer to take this user out of the group ("leavegroup" = group id) and closes the chat. */
final class LeaveChatClickListener implements View.OnClickListener {
	final SendMessageActivity activity;

	LeaveChatClickListener(SendMessageActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void onClick(View view) {
		SendMessageActivity.sendDialerIntent(activity, "leavegroup", SendMessageActivity.groupId);
		activity.finish();
	}
}
