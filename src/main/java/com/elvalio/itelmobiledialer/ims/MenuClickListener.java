/*
 * Delegates to SendMessageActivity.toggleOptionsView; other listeners close the same panel by
 * setting optionsView to GONE before they act.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

/** Shows or hides the chat's options. */
final class MenuClickListener implements View.OnClickListener {
	final SendMessageActivity activity;

	MenuClickListener(SendMessageActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.toggleOptionsView();
	}
}
