package com.elvalio.itelmobiledialer.ims;

/**
 * After an older page was put above the rows, goes back to the row that was on top before it:
 * scrollPosition, the count of rows put above.
 */
final class ScrollAfterLoadTask implements Runnable {
	final SendMessageActivity activity;

	ScrollAfterLoadTask(SendMessageActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void run() {
		activity.messageList.setSelection(activity.scrollPosition);
	}
}
