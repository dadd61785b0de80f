package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;

import com.elvalio.itelmobiledialer.database.MessageStore;

/**
 * Loads the latest message of every group conversation for IMSHistoryFragment, filtered by the
 * fragment's query and limited to its load count times 50.
 */
final class HistoryCursorLoader2 extends android.support.v4.content.f {
	final IMSHistoryFragment fragment;

	HistoryCursorLoader2(IMSHistoryFragment historyFragment, Context context) {
		super(context);
		fragment = historyFragment;
	}

	@Override
	public Object loadInBackground() {
		Cursor cursor = MessageStore.getInstance(getContext()).getConversations(
				fragment.query, true, fragment.loadCount * 50);
		fragment.cursor = cursor;
		fragment.cursorCount = cursor.getCount();
		return cursor;
	}
}
