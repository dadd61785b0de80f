package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.support.v4.widget.CursorAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.util.EmoticonList;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * Binds the chat's message rows from MessageLoader's cursor. Outgoing rows (messagetype 0) sit on
 * the right and incoming ones on the left. A "[file]:" row holds the file's path after the
 * prefix and shows the file instead of text. A long press on a row opens the options popup.
 */
final class MessageAdapter extends CursorAdapter implements View.OnLongClickListener {
	final SendMessageActivity activity;
	final ChatFileHandler fileHandler;

	public MessageAdapter(SendMessageActivity parentActivity) {
		super(parentActivity, null, false);
		activity = parentActivity;
		fileHandler = new ChatFileHandler(parentActivity);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.ims_message_row, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String calleeId = cursor.getString(cursor.getColumnIndex("number"));
		String messageText = cursor.getString(cursor.getColumnIndex("messagecontent"));
		int msgType = cursor.getInt(cursor.getColumnIndex("messagetype"));
		long dateTime = cursor.getLong(cursor.getColumnIndex("date"));
		int deliveryStatus = cursor.getInt(cursor.getColumnIndex("deliverystatus"));
		TextView senderText = (TextView) view.findViewById(R.id.message_sender);
		ImageView typeIcon = (ImageView) view.findViewById(R.id.message_direction);
		ImageView fileImage = (ImageView) view.findViewById(R.id.message_file);
		TextView messageView = (TextView) view.findViewById(R.id.message_text);
		TextView stateText = (TextView) view.findViewById(R.id.message_state);

		if (msgType == 0) {
			((LinearLayout) view).setGravity(Gravity.RIGHT);
			typeIcon.setImageResource(R.drawable.ims_outgoing);
		} else {
			((LinearLayout) view).setGravity(Gravity.LEFT);
			typeIcon.setImageResource(R.drawable.ims_incoming);
		}
		// In a group chat each incoming row names its sender, by the names refreshParticipants
		// collected, or by number for someone not among them.
		if (SendMessageActivity.isGroupChat && msgType != 0) {
			String name = (String) activity.displayNames.get(calleeId);
			senderText.setText(name == null ? calleeId : name);
			senderText.setVisibility(View.VISIBLE);
		} else {
			senderText.setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.message_time)).setText(
				DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(dateTime)));

		// Delivery codes as in the history list: 200 done, 404 failed, 1000 incoming file under
		// way, any other outgoing code under way.
		stateText.setText("");
		if (messageText.startsWith("[file]:")) {
			String path = messageText.substring(7);
			String mimeType = ChatFileHandler.getMimeType(path);
			fileImage.setVisibility(View.VISIBLE);
			if (mimeType != null && mimeType.startsWith("image/")) {
				activity.imageLoader.loadImage(path, fileImage);
			} else if (mimeType != null && mimeType.startsWith("video/")) {
				fileImage.setImageBitmap(activity.videoPlaceholder);
			} else if (mimeType != null && mimeType.startsWith("audio/")) {
				fileImage.setImageBitmap(activity.audioIconBig);
			} else {
				fileImage.setImageBitmap(activity.fileIconBig);
			}
			fileImage.setOnClickListener(new FileViewClickListener(fileHandler, path));
			messageView.setText(new File(path).getName());
			messageView.setOnClickListener(new FileOpenClickListener(fileHandler, path));
			if (msgType == 0) {
				if (deliveryStatus == 200) {
					stateText.setText(R.string.ft_sending_successful);
				} else if (deliveryStatus == 404) {
					stateText.setText(R.string.ft_sending_failed);
				} else {
					stateText.setText(R.string.ft_sending_ongoing);
				}
			} else if (deliveryStatus == 200) {
				stateText.setText(R.string.ft_receiving_sucessful);
			} else if (deliveryStatus == 1000) {
				stateText.setText(R.string.ft_receiving_ongoing);
			} else if (deliveryStatus == 404) {
				stateText.setText(R.string.ft_receiving_failed);
			}
		} else {
			fileImage.setVisibility(View.GONE);
			messageView.setText(EmoticonList.getSmileyText(context, messageText));
			// A recycled file row's text must not stay clickable, or it would take the long press.
			messageView.setOnClickListener(null);
			messageView.setClickable(false);
			if (msgType == 0) {
				if (deliveryStatus == 200) {
					stateText.setText(R.string.chat_delivered);
				} else if (deliveryStatus == 404) {
					stateText.setText(R.string.chat_not_delivered);
				} else {
					stateText.setText(R.string.chat_sending);
				}
			}
		}
		view.setOnLongClickListener(this);
	}

	/**
	 * Selects the pressed row's message for the popup's copy, delete and forward, and shows the
	 * popup at the row: dropped from 40 dp above the row's bottom for a row in the upper half of
	 * the screen, or from 190 dp above it, over the row, for one in the lower half.
	 */
	@Override
	public boolean onLongClick(View view) {
		Cursor cursor = getCursor();
		cursor.moveToPosition(activity.messageList.getPositionForView(view));
		SendMessageActivity.pendingText = cursor.getString(cursor.getColumnIndex("messagecontent"));
		SendMessageActivity.selectedMessageDate = cursor.getLong(cursor.getColumnIndex("date"));
		Rect bounds = SendMessageActivity.getViewBounds(view);
		if (bounds.top - activity.statusBarOffset > activity.screenHeight / 2) {
			activity.attachmentPopup.showAsDropDown(view, activity.popupGapPx, activity.popupOffsetDown);
		} else {
			activity.attachmentPopup.showAsDropDown(view, activity.popupGapPx, activity.popupOffsetUp);
		}
		return true;
	}
}
