package com.elvalio.itelmobiledialer.ims;

import android.content.DialogInterface;
import android.widget.EditText;

final class StatusNoteConfirmListener implements DialogInterface.OnClickListener {
	final StatusChangeFragment fragment;
	final EditText edit;

	StatusNoteConfirmListener(StatusChangeFragment statusChangeFragment, EditText editText) {
		fragment = statusChangeFragment;
		edit = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// postStatus() stores and posts whatever statusText holds, so the note is set first.
		fragment.statusText.setText(edit.getText().toString());
		fragment.postStatus();
	}
}
