/*
 * Calls SendMessageActivity.toggleBottomPanel with the tapped button; EmoticonClickListener makes
 * the identical call, so the passed view is their only difference.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

/** Shows or hides the file sharing options. */
final class FileTransferClickListener implements View.OnClickListener {
	final SendMessageActivity activity;

	FileTransferClickListener(SendMessageActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void onClick(View view) {
		SendMessageActivity.toggleBottomPanel(activity, view);
	}
}
