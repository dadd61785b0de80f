package com.elvalio.itelmobiledialer.ims;

import android.view.View;
import android.widget.Toast;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class DeleteClickListener implements View.OnClickListener {
	final MessageOptionsPopup popup;

	DeleteClickListener(MessageOptionsPopup optionPopup) {
		popup = optionPopup;
	}

	@Override
	public void onClick(View view) {
		// The target message comes from SendMessageActivity's static fields, not from the popup.
		// Group chats delete by groupId and others by pendingText, both at selectedMessageDate, which
		// must be non-null to unbox.
		if (SendMessageActivity.isGroupChat) {
			popup.dataStore.deleteGroupMessage(
					SendMessageActivity.groupId,
					SendMessageActivity.selectedMessageDate);
		} else {
			popup.dataStore.deleteMessage(
					SendMessageActivity.pendingText,
					SendMessageActivity.selectedMessageDate);
		}
		Toast.makeText(popup.context, R.string.deleted,
				Toast.LENGTH_SHORT).show();
		popup.dismiss();
	}
}
