/*
 * Sets the activity's registration-state view to the given drawable when run; it touches a view,
 * so run must happen on the UI thread.
 */
package com.elvalio.itelmobiledialer.ims;

import android.widget.ImageView;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

/** Shows the registration state icon, R.drawable.active or R.drawable.inactive. */
final class StateIconUpdater implements Runnable {
	final SendMessageActivity activity;
	final int iconRes;

	StateIconUpdater(SendMessageActivity parentActivity, int icon) {
		activity = parentActivity;
		iconRes = icon;
	}

	@Override
	public final void run() {
		((ImageView) activity.findViewById(R.id.registration_state)).setImageResource(iconRes);
	}
}
