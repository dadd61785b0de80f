/*
 * Hides the chat's options panel, then shows a dialog whose text field starts with the current
 * group name; GroupNameConfirmListener is given that field and reads it only when OK is pressed.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

/** Asks for the group's new name; OK renames the group. */
final class ChangeGroupNameClickListener implements View.OnClickListener {
	final SendMessageActivity activity;

	ChangeGroupNameClickListener(SendMessageActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.optionsView.setVisibility(View.GONE);
		EditText nameInput = new EditText(activity);
		nameInput.setText(activity.groupName);
		// Cancel has no listener, so it only closes the dialog and the group name stays as it was.
		new AlertDialog.Builder(activity).setTitle(R.string.chat_change_group_name).setView(nameInput)
				.setPositiveButton(R.string.ok_button, new GroupNameConfirmListener(activity, nameInput)).setNegativeButton(R.string.cancel, null).show();
	}
}
