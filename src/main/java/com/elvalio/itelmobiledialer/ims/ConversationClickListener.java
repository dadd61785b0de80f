package com.elvalio.itelmobiledialer.ims;

import android.content.Intent;
import android.view.View;

import com.elvalio.itelmobiledialer.database.MessageStore;

/**
 * HistoryItemClickListener for IMSHistoryFragment's rows: opens the conversation, or toggles the
 * row's box in selection mode.
 */
final class ConversationClickListener implements View.OnClickListener {
	final HistoryAdapter adapter;
	final String groupId;
	final String number;

	ConversationClickListener(HistoryAdapter historyAdapter, long id, String group, String calleeId) {
		adapter = historyAdapter;
		groupId = group;
		number = calleeId;
	}

	@Override
	public void onClick(View view) {
		if (adapter.fragment.selectionMode) {
			((HistoryViewHolder) ((View) view.getParent()).getTag()).selectBox.toggle();
			return;
		}
		Intent intent = new Intent(adapter.fragment.i(), SendMessageActivity.class);
		if (groupId == null) {
			intent.putExtra("number", number);
		} else {
			MessageStore store = MessageStore.getInstance(adapter.fragment.i());
			intent.putExtra("groupid", groupId);
			intent.putExtra("groupname", store.getGroupName(groupId));
			intent.putExtra("selectednumbers", store.getGroupMembers(groupId));
		}
		adapter.fragment.a(intent);
	}
}
