package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.elvalio.itelmobiledialer.database.MessageStore;

/**
 * Loads the newest currentLoadCount pages of 50 messages of the open chat (the group when groupId
 * is set, else the one-to-one chat with number), oldest first, and marks the chat read.
 */
final class MessageLoader extends CursorLoader {
	final SendMessageActivity activity;
	private final ForceLoadContentObserver observer = new ForceLoadContentObserver();

	MessageLoader(SendMessageActivity parentActivity, Context context) {
		super(context);
		activity = parentActivity;
	}

	@Override
	public Cursor loadInBackground() {
		MessageStore store = MessageStore.getInstance(getContext());
		Cursor cursor = store.getMessages(SendMessageActivity.number, SendMessageActivity.groupId,
				activity.currentLoadCount * 50);
		cursor.registerContentObserver(observer);
		// The rows of the oldest page asked for: fewer than a page means nothing older is left,
		// and after an older page they are the rows put above the list's earlier top.
		activity.loadedCount = Math.max(0, cursor.getCount() - (activity.currentLoadCount - 1) * 50);
		// Marking read is a write that reloads every cursor of the store, so it is done only while
		// something is unread. A chat with no message (a group not created yet) has nothing unread.
		if (cursor.getCount() > 0 && (SendMessageActivity.groupId == null
				? store.getUnreadCount(SendMessageActivity.number)
				: store.getGroupUnreadCount(SendMessageActivity.groupId)) > 0) {
			store.markRead(SendMessageActivity.number, SendMessageActivity.groupId);
		}
		return cursor;
	}
}
