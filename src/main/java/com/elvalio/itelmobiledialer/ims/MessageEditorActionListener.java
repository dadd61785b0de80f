/*
 * Sends the typed message on the keyboard's send or done key, by the same static sendMessage that
 * SendClickListener calls.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's send (or done) action sends the message. */
final class MessageEditorActionListener implements TextView.OnEditorActionListener {
	final SendMessageActivity activity;

	MessageEditorActionListener(SendMessageActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
			SendMessageActivity.sendMessage(activity);
			return true;
		}
		// Any other action returns false and keeps the platform's default handling.
		return false;
	}
}
