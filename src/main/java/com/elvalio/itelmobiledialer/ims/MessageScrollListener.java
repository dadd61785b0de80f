package com.elvalio.itelmobiledialer.ims;

import android.widget.AbsListView;

final class MessageScrollListener implements AbsListView.OnScrollListener {
	final SendMessageActivity activity;

	MessageScrollListener(SendMessageActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// No thumbnail is decoded during a fling. When the list comes to rest its rows are bound
		// again, with the thumbnails.
		activity.imageLoader.setPaused(scrollState == SCROLL_STATE_FLING);
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.messageAdapter.notifyDataSetChanged();
			// onLoadFinished sets allMessagesLoaded once no older message is left (less than a
			// page, or a page that brought nothing new), so an older page is asked for at the top
			// only while it is false.
			if (view.getFirstVisiblePosition() == 0 && !activity.allMessagesLoaded) {
				activity.currentLoadCount++;
				activity.getSupportLoaderManager().restartLoader(0, null, activity);
			}
		}
	}

	/** The first rows shown end the first load; from then on onLoadFinished keeps the position. */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && !activity.initialLoadDone) {
			SendMessageActivity.markInitialLoadDone(activity);
		}
	}
}
