package com.elvalio.itelmobiledialer.ims;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvalio.itelmobiledialer.database.MessageStore;

/**
 * The dialer's message broadcasts for the open chat. Every one reloads the messages. Extras:
 * "changestatus" (presence changed), "registered" (boolean), "status" (the dialer's status text),
 * "groupcreated" (the new group's id, for a chat waiting for its group), "groupchanged" (a group
 * id whose members, name or permissions changed).
 */
final class MessageBroadcastReceiver extends BroadcastReceiver {
	final SendMessageActivity activity;

	MessageBroadcastReceiver(SendMessageActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("changestatus")) {
			// The same statuses as in onCreate: 1 online, 2 busy, 3 away, 4 offline.
			int status = activity.contactManager.getStatus(SendMessageActivity.number);
			if (status == 1) {
				activity.presenceIcon.setImageResource(android.R.drawable.presence_online);
			} else if (status == 4) {
				activity.presenceIcon.setImageResource(android.R.drawable.presence_offline);
			} else if (status == 2) {
				activity.presenceIcon.setImageResource(android.R.drawable.presence_busy);
			} else if (status == 3) {
				activity.presenceIcon.setImageResource(android.R.drawable.presence_away);
			}
		}
		if (intent.hasExtra("registered")) {
			activity.showRegistrationState(intent.getBooleanExtra("registered", false));
		}
		if (intent.hasExtra("status")) {
			activity.showStatus(intent.getStringExtra("status"));
		}
		// A new group chat waits, with its input disabled, until the dialer has created the group.
		if (intent.hasExtra("groupcreated") && SendMessageActivity.isGroupChat && SendMessageActivity.groupId == null) {
			SendMessageActivity.groupId = intent.getStringExtra("groupcreated");
			activity.messageInput.setEnabled(true);
			activity.messageInput.setHint("");
		}
		if (intent.hasExtra("groupchanged") && SendMessageActivity.groupId != null
				&& SendMessageActivity.groupId.equals(intent.getStringExtra("groupchanged"))) {
			MessageStore store = MessageStore.getInstance(activity);
			activity.groupMembers = store.getGroupMembers(SendMessageActivity.groupId);
			activity.refreshParticipants();
			activity.groupName = store.getGroupName(SendMessageActivity.groupId);
			activity.nameView.setText(activity.groupName);
			if (store.getGroupSendPermission(SendMessageActivity.groupId) == 1) {
				SendMessageActivity.showMenuAndSendingLayout(activity);
			}
		}
		activity.getSupportLoaderManager().restartLoader(0, null, activity);
	}
}
