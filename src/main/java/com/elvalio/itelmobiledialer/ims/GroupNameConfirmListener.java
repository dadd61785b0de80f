/*
 * Handles the rename dialog's OK: it reads the EditText when clicked, so the name is whatever was
 * typed, and hands it to SendMessageActivity.changeGroupName.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.DialogInterface;
import android.widget.EditText;

final class GroupNameConfirmListener implements DialogInterface.OnClickListener {
	final SendMessageActivity activity;
	final EditText nameInput;

	GroupNameConfirmListener(SendMessageActivity parentActivity, EditText edit) {
		activity = parentActivity;
		nameInput = edit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SendMessageActivity.changeGroupName(activity, nameInput.getText().toString());
	}
}
