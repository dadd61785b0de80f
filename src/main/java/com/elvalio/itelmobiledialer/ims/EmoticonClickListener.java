/*
 * Calls SendMessageActivity.toggleBottomPanel with the tapped button; FileTransferClickListener
 * makes the identical call with its own button.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

/** Shows or hides the emoticon pad. */
final class EmoticonClickListener implements View.OnClickListener {
	final SendMessageActivity activity;

	EmoticonClickListener(SendMessageActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void onClick(View view) {
		SendMessageActivity.toggleBottomPanel(activity, view);
	}
}
