/*
 * Forwards a tap on the sound button, with the tapped view, to the activity's static
 * toggleBottomPanel.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

/** Shows or hides the sound recorder. */
final class SoundClickListener implements View.OnClickListener {
	final SendMessageActivity activity;

	SoundClickListener(SendMessageActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void onClick(View view) {
		SendMessageActivity.toggleBottomPanel(activity, view);
	}
}
