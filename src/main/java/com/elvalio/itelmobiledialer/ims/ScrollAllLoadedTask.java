package com.elvalio.itelmobiledialer.ims;

/** Every message is loaded, so the list stays at its first row, the oldest message. */
final class ScrollAllLoadedTask implements Runnable {
	final SendMessageActivity activity;

	ScrollAllLoadedTask(SendMessageActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void run() {
		activity.messageList.setSelection(0);
	}
}
