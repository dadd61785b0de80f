/*
 * Sets the activity's status text view to the given string when run; it touches a view, so run
 * must happen on the UI thread.
 */
package com.elvalio.itelmobiledialer.ims;

import android.widget.TextView;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

/** Shows the dialer's status text; null shows nothing. */
final class StatusTextUpdater implements Runnable {
	final SendMessageActivity activity;
	final String status;

	StatusTextUpdater(SendMessageActivity parentActivity, String text) {
		activity = parentActivity;
		status = text;
	}

	@Override
	public final void run() {
		((TextView) activity.findViewById(R.id.status_text)).setText(status);
	}
}
