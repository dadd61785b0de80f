/*
 * Cancels the status-note dialog when its button is pressed, without setting any note.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.DialogInterface;

final class StatusNoteCancelListener implements DialogInterface.OnClickListener {
	StatusNoteCancelListener(StatusChangeFragment statusChangeFragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
