package com.elvalio.itelmobiledialer.ims;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * With file transfer in a one-to-one chat, the send button shows only while there is text, and
 * the file-transfer and sound buttons only while there is none.
 */
final class MessageTextWatcher implements TextWatcher {
	final SendMessageActivity activity;

	MessageTextWatcher(SendMessageActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.sendButton.setVisibility(View.VISIBLE);
			activity.fileTransferButton.setVisibility(View.GONE);
			activity.soundButton.setVisibility(View.GONE);
		} else {
			activity.sendButton.setVisibility(View.GONE);
			activity.fileTransferButton.setVisibility(View.VISIBLE);
			activity.soundButton.setVisibility(View.VISIBLE);
		}
	}
}
