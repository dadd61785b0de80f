/*
 * Copies SendMessageActivity.pendingText, which MessageAdapter.onLongClick sets to the pressed
 * row's stored content, then confirms with a short toast and closes the popup.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

/** Puts the long-pressed message's text on the clipboard. */
final class CopyClickListener implements View.OnClickListener {
	final MessageOptionsPopup popup;

	CopyClickListener(MessageOptionsPopup optionPopup) {
		popup = optionPopup;
	}

	@Override
	public void onClick(View view) {
		ClipboardManager clipboard = (ClipboardManager) popup.context.getSystemService(Context.CLIPBOARD_SERVICE);
		// For a file row the copied text is the stored "[file]:" prefix and path, not the file
		// name the row shows.
		clipboard.setPrimaryClip(ClipData.newPlainText("message", SendMessageActivity.pendingText));
		Toast.makeText(popup.context, R.string.chat_copied, Toast.LENGTH_SHORT).show();
		popup.dismiss();
	}
}
