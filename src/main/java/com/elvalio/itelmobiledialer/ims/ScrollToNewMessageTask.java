package com.elvalio.itelmobiledialer.ims;

/** Shows the last row, the message just sent. */
final class ScrollToNewMessageTask implements Runnable {
	final SendMessageActivity activity;

	ScrollToNewMessageTask(SendMessageActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void run() {
		activity.messageList.setSelection(activity.messageAdapter.getCount() - 1);
	}
}
