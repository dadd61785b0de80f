package com.elvalio.itelmobiledialer.ims;

import android.content.Intent;
import android.view.View;

import com.elvalio.itelmobiledialer.database.MessageStore;

/**
 * Opens a conversation row in SendMessageActivity. In selection mode the tap toggles the row's box
 * instead; the content view and the box sit side by side under the row that holds the tag.
 */
final class HistoryItemClickListener implements View.OnClickListener {
	final HistoryCursorAdapter adapter;
	final String groupId;
	final String number;

	HistoryItemClickListener(HistoryCursorAdapter historyAdapter, long id, String group, String calleeId) {
		adapter = historyAdapter;
		groupId = group;
		number = calleeId;
	}

	@Override
	public void onClick(View view) {
		if (adapter.activity.inSelectionMode) {
			((HistoryViewHolder) ((View) view.getParent()).getTag()).selectBox.toggle();
			return;
		}
		Intent intent = new Intent(adapter.activity.getActivity(), SendMessageActivity.class);
		// A group chat needs its members as well, otherwise SendMessageActivity opens it as a
		// one-to-one chat.
		if (groupId == null) {
			intent.putExtra("number", number);
		} else {
			MessageStore store = MessageStore.getInstance(adapter.activity.getActivity());
			intent.putExtra("groupid", groupId);
			intent.putExtra("groupname", store.getGroupName(groupId));
			intent.putExtra("selectednumbers", store.getGroupMembers(groupId));
		}
		adapter.activity.startActivity(intent);
	}
}
