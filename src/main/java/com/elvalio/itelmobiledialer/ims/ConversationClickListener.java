package com.elvalio.itelmobiledialer.ims;

import android.content.Intent;
import android.view.View;

import com.elvalio.itelmobiledialer.database.MessageStore;

/**
 * HistoryItemClickListener for IMSHistoryFragment's rows: opens the group chat, or toggles the
 * row's box in selection mode.
 */
final class ConversationClickListener implements View.OnClickListener {
	final HistoryAdapter adapter;
	final String groupId;

	// The group tab lists group rows only, so the number is not needed.
	ConversationClickListener(HistoryAdapter historyAdapter, long id, String group, String calleeId) {
		adapter = historyAdapter;
		groupId = group;
	}

	@Override
	public void onClick(View view) {
		if (adapter.fragment.selectionMode) {
			((HistoryViewHolder) ((View) view.getParent()).getTag()).selectBox.toggle();
			return;
		}
		MessageStore store = MessageStore.getInstance(adapter.fragment.getActivity());
		Intent intent = new Intent(adapter.fragment.getActivity(), SendMessageActivity.class);
		intent.putExtra("groupid", groupId);
		intent.putExtra("groupname", store.getGroupName(groupId));
		intent.putExtra("selectednumbers", store.getGroupMembers(groupId));
		adapter.fragment.startActivity(intent);
	}
}
