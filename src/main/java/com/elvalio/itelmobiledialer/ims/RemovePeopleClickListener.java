/*
 * Hides the chat's options panel, then starts IMSPeopleSelectionActivity for a result.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Intent;
import android.view.View;

/** Picks people to remove from the group (request 1002). */
final class RemovePeopleClickListener implements View.OnClickListener {
	final SendMessageActivity activity;

	RemovePeopleClickListener(SendMessageActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.optionsView.setVisibility(View.GONE);
		// The picker's result comes back to the activity's onActivityResult under request code
		// 1002.
		activity.startActivityForResult(new Intent(activity, IMSPeopleSelectionActivity.class), 1002);
	}
}
