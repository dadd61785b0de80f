package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.elvalio.itelmobiledialer.database.MessageStore;

/**
 * Loads the latest message of every group conversation for IMSHistoryFragment, filtered by the
 * fragment's query and limited to its load count times 50.
 */
final class GroupHistoryCursorLoader extends CursorLoader {
	final IMSHistoryFragment fragment;
	private final ForceLoadContentObserver observer = new ForceLoadContentObserver();

	GroupHistoryCursorLoader(IMSHistoryFragment historyFragment, Context context) {
		super(context);
		fragment = historyFragment;
	}

	@Override
	public Cursor loadInBackground() {
		Cursor cursor = MessageStore.getInstance(getContext()).getConversations(
				fragment.query, true, fragment.loadCount * 50);
		cursor.registerContentObserver(observer);
		fragment.cursor = cursor;
		fragment.cursorCount = cursor.getCount();
		return cursor;
	}
}
