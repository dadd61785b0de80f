package com.elvalio.itelmobiledialer.util;

import android.support.v4.widget.CursorAdapter;
import android.widget.AbsListView;

/**
 * Keeps the list's scroll state, so adapters skip photos while it flings, and redraws the rows
 * when a fling comes to rest so they get their photos.
 */
public class EndlessScrollListener implements AbsListView.OnScrollListener {
    final CursorAdapter adapter;
    int scrollState;

    public EndlessScrollListener(CursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        boolean wasFlinging = scrollState == SCROLL_STATE_FLING;
        scrollState = state;
        if (wasFlinging && state == SCROLL_STATE_IDLE) {
            adapter.notifyDataSetChanged();
        }
    }

    public int getScrollState() {
        return scrollState;
    }
}
