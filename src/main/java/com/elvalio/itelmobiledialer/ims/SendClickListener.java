/*
 * Sends the typed message when the send button is tapped, by the activity's static sendMessage.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class SendClickListener implements View.OnClickListener {
	final SendMessageActivity activity;

	SendClickListener(SendMessageActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void onClick(View view) {
		SendMessageActivity.sendMessage(activity);
	}
}
