package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.elvalio.itelmobiledialer.database.MessageStore;

/**
 * Loads the latest message of every conversation, one-to-one and group, for ImsHistoryFragment.
 * The fragment's search text filters the rows and its page number times 50 limits them.
 */
final class HistoryCursorLoader extends CursorLoader {
    final ImsHistoryFragment fragment;
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();

    HistoryCursorLoader(ImsHistoryFragment historyFragment, Context context) {
        super(context);
        fragment = historyFragment;
    }

    @Override
    public final Cursor loadInBackground() {
        Cursor cursor = MessageStore.getInstance(getContext()).getConversations(
                fragment.searchQuery, false, fragment.pageNumber * 50);
        cursor.registerContentObserver(observer);
        // The fragment reads both for selection mode and for its paging in onLoadFinished.
        fragment.cursor = cursor;
        fragment.lastCount = cursor.getCount();
        return cursor;
    }
}
