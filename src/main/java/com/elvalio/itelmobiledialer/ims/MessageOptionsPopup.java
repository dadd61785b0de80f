/*
 * Builds a wrap-content popup with copy, delete and forward buttons for a chat message. Each
 * button's listener holds this popup and reads its context and MessageStore from it; the delete
 * listener also dismisses the popup.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.elvalio.itelmobiledialer.database.MessageStore;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

public final class MessageOptionsPopup extends PopupWindow {
	public View contentView;
	public Button copyButton;
	public Button deleteButton;
	public Button forwardButton;
	public Context context;
	MessageStore dataStore;

	public MessageOptionsPopup(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.ims_popup_options_layout, null);
		setContentView(contentView);
		dataStore = MessageStore.getInstance(this.context);
		copyButton = (Button) contentView
				.findViewById(R.id.im_popup_me_copy_textview);
		deleteButton = (Button) contentView
				.findViewById(R.id.im_popup_me_delete_textview);
		forwardButton = (Button) contentView
				.findViewById(R.id.im_popup_me_forward_textview);

		setHeight(LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.WRAP_CONTENT);
		// Together with the focusable flag and the non-null background set next, this lets touches
		// outside the popup close it. Older Android versions ignore outside touches when there is
		// no background.
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		copyButton.setOnClickListener(new CopyClickListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		forwardButton.setOnClickListener(new ForwardClickListener(this));
	}
}
