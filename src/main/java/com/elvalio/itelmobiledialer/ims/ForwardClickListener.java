package com.elvalio.itelmobiledialer.ims;

import android.view.View;

/**
 * Forwards the long-pressed message: once the popup is dismissed, SendMessageActivity.onDismiss
 * opens the contact picker, and the picked contact's chat starts with the text in its input.
 */
final class ForwardClickListener implements View.OnClickListener {
	final MessageOptionsPopup popup;

	ForwardClickListener(MessageOptionsPopup optionPopup) {
		popup = optionPopup;
	}

	@Override
	public void onClick(View view) {
		SendMessageActivity.composeText = SendMessageActivity.pendingText;
		SendMessageActivity.pickContactOnDismiss = true;
		popup.dismiss();
	}
}
