/*
 * Fills each row of the message history list from a message cursor. bindView reads the row's
 * fields and compares the row's date with the previous row's to decide on a day header. It takes
 * the contact name and photo from two caches held on the fragment, and shows either the message
 * text or a file-transfer status, plus an unread badge. Each bind also writes the list's scroll
 * position to the fragment, and asks the fragment's loader for more rows when the last loaded row
 * is bound.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.database.MessageStore;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.itelmobiledialer.util.EmoticonList;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

final class HistoryCursorAdapter extends CursorAdapter {
	final ImsHistoryFragment activity;

	/**
	 * Starts with no cursor, so the list stays empty until one is supplied. It also replaces the
	 * fragment's name and photo caches, so each new adapter looks every number up again.
	 */
	public HistoryCursorAdapter(ImsHistoryFragment parentFragment) {
		super(parentFragment.getActivity(), null, false);
		activity = parentFragment;
		activity.selectedNumbersMap = new HashMap();
		activity.selectedGroupsMap = new HashMap();

	}

	/**
	 * Returning false makes ListView ask isEnabled for each position instead of treating every row
	 * as enabled.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup group) {
		// Inflates through the fragment's inflater without attaching the row to the group. The
		// child views go into a HistoryViewHolder tag so bindView does not search for them again.
		LayoutInflater layoutInflater = activity.getLayoutInflater(activity.savedState);
		View v = layoutInflater.inflate(R.layout.ims_history_items, null);
		HistoryViewHolder holder = new HistoryViewHolder();
		holder.headerText = (TextView) v.findViewById(R.id.pcl_header);
		holder.selectBox = (CheckBox) v.findViewById(R.id.item_select);
		holder.nameText = (TextView) v.findViewById(R.id.pcl_name);
		holder.typeIcon = (ImageView) v.findViewById(R.id.pcl_type);
		holder.numberText = (TextView) v.findViewById(R.id.pcl_number);
		holder.timeText = (TextView) v.findViewById(R.id.pcl_time);
		holder.contactImage = (ImageView) v.findViewById(R.id.contact_image);
		holder.durationText = (TextView) v.findViewById(R.id.pcl_duration);
		holder.notificationText = (TextView) v.findViewById(R.id.notification);
		holder.contentLayout = (LinearLayout) v.findViewById(R.id.pcl_content);
		holder.headerLayout = (LinearLayout) v.findViewById(R.id.header);
		v.setTag(holder);

		return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		HistoryViewHolder holder = (HistoryViewHolder) view.getTag();
		// Every bind records the first visible position and the top offset of the first child,
		// which is 0 when the list has no children yet, so the fragment can restore the scroll
		// after a reload.
		activity.listScrollPosition = activity.historyList
				.getFirstVisiblePosition();
		View v = activity.historyList.getChildAt(0);
		activity.listScrollOffset = (v == null) ? 0 : v.getTop();

		if (activity.inSelectionMode) {
			holder.selectBox.setVisibility(View.VISIBLE);
		} else {
			holder.selectBox.setVisibility(View.GONE);
			holder.selectBox.setChecked(false);
		}

		// With lastCount 50 and loadingFinished false, binding the row at position 49 restarts
		// loader 0 on the fragment.
		if (cursor.getPosition() == activity.lastCount - 1
				&& !activity.loadingFinished) {
			activity.getLoaderManager().restartLoader(0, null, activity);
		}

		String calleeId = cursor.getString(cursor.getColumnIndex("number"));
		String messageText = cursor.getString(cursor
				.getColumnIndex("messagecontent"));
		int msgType = cursor.getInt(cursor.getColumnIndex("messagetype"));
		long dateTime = cursor.getLong(cursor.getColumnIndex("date"));
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		String groupId = cursor.getString(cursor.getColumnIndex("groupid"));
		int deliveryStatus = cursor
				.getInt(cursor.getColumnIndex("deliverystatus"));
		// Stays empty for the first row, because moveToPosition(-1) returns false, so that row
		// always gets a header.
		String previousDate = "";
		int currentPosition = cursor.getPosition();

		DateFormat df = new SimpleDateFormat("dd, MMM yyyy");
		String dateTimeStr = df.format(Long.valueOf(cursor.getLong(cursor
				.getColumnIndex("date"))));
		if (cursor.moveToPosition(currentPosition - 1)) {
			previousDate = df.format(Long.valueOf(cursor.getLong(cursor
					.getColumnIndex("date"))));
		}
		// Puts the cursor back on this row, since reading the previous row moved it away from
		// where the adapter placed it.
		cursor.moveToPosition(currentPosition);

		boolean displayHeader = false;
		// Two consecutive rows that format to the same day, month and year share the first row's
		// header, and the second row hides its own.
		if (previousDate.equalsIgnoreCase("")
				|| !dateTimeStr.equalsIgnoreCase(previousDate)) {
			displayHeader = true;
		}

		if (displayHeader) {
			holder.headerLayout.setVisibility(View.VISIBLE);

			DateFormat df2 = new SimpleDateFormat("dd, MMM yyyy");
			String todayStr = df2.format(new Date(dateTime));
			// The label becomes the "today" string when it matches the current day, and
			// "yesterday" when it matches the moment 86,400,000 ms earlier. Otherwise the
			// formatted day stays.
			if (todayStr.equals(df2.format(new Date()))) {
				todayStr = activity.getString(R.string.today);
			} else if (todayStr.equals(df2.format(new Date(System
					.currentTimeMillis() - 24 * 60 * 60 * 1000)))) {
				todayStr = activity.getString(R.string.yesterday);
			}
			holder.headerText.setText(todayStr);
		} else {
			holder.headerLayout.setVisibility(View.GONE);
		}

		holder.number = calleeId;
		holder.groupId = groupId;

		// The check state follows selectedNumbers or selectedIds, so a recycled row never keeps
		// another row's check. The recycled row's listener is detached first, so this setChecked
		// does not change another row's selection.
		holder.selectBox.setOnCheckedChangeListener(null);
		if (activity.selectedNumbers.contains(calleeId)
				|| activity.selectedIds.contains(groupId)) {
			holder.selectBox.setChecked(true);
		} else {
			holder.selectBox.setChecked(false);
		}

		DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
		String time = format.format(new Date(dateTime));

		holder.timeText.setText(time);
		// Types 1 and 2 both get the incoming icon and 0 gets the outgoing one. Any other value
		// leaves whatever icon the reused view already had.
		if (msgType == 1) {
			holder.typeIcon.setBackgroundResource(R.drawable.ims_incoming);
		} else if (msgType == 0) {
			holder.typeIcon.setBackgroundResource(R.drawable.ims_outgoing);
		} else if (msgType == 2) {
			holder.typeIcon.setBackgroundResource(R.drawable.ims_incoming);
		}

		String displayName = null;

		// Caches the lookup result keyed by number, even a null one, so the contact lookup runs
		// once per number per adapter.
		if (!activity.selectedNumbersMap.containsKey(calleeId)) {
			displayName = ContactLookup.getContactName(activity.getActivity(), calleeId);
			activity.selectedNumbersMap.put(calleeId, displayName);
		} else {
			displayName = (String) activity.selectedNumbersMap.get(calleeId);
		}

		// Group rows show the group name and the member count from MessageStore as "N
		// Participants". Other rows show the contact name over the number, or the number over the
		// "unknown" text when no name was found.
		if (groupId != null) {
			holder.nameText.setText(MessageStore.getInstance(activity.getActivity()).getGroupName(
					groupId));
			holder.numberText
					.setText(MessageStore.getInstance(activity.getActivity())
							.getGroupMembers(groupId).length + " Participants");
		} else if (displayName == null || displayName.equals("")) {
			holder.nameText.setText(calleeId);
			holder.numberText.setText(activity.getString(R.string.unknown));
		} else {
			holder.nameText.setText(displayName);
			holder.numberText.setText(calleeId);
		}

		Bitmap contactImage = null;

		// Works like the name cache and stores null too, so a number without a photo is not looked
		// up again on later binds.
		if (!activity.selectedGroupsMap.containsKey(calleeId)) {
			contactImage = PictureUploader.getContactPhoto(context, calleeId, 96, 96);
			activity.selectedGroupsMap.put(calleeId, contactImage);
		} else {
			contactImage = (Bitmap) activity.selectedGroupsMap.get(calleeId);
		}

		// Group rows always use the group icon, whatever photo the cache holds for the number.
		if (groupId != null) {
			holder.contactImage.setImageResource(R.drawable.ic_action_group);
		} else if (contactImage == null) {
			holder.contactImage
					.setImageResource(R.drawable.pic_phonebook_no_image);
		} else {
			holder.contactImage.setImageBitmap(contactImage);
		}

		TextView messageView = holder.durationText;
		// Messages prefixed "[file]:" show transfer status instead of text. Status 200 means
		// success and 404 means failure. Other outgoing codes mean ongoing, and 1000 means
		// incoming ongoing. Any other file state shows no text.
		messageView.setText("");
		if (messageText.startsWith("[file]:")) {
			if (msgType == 0) {
				if (deliveryStatus == 200) {
					messageView.setText(R.string.ft_sending_successful);
				} else if (deliveryStatus == 404) {
					messageView.setText(R.string.ft_sending_failed);
				} else {
					messageView.setText(R.string.ft_sending_ongoing);
				}
			} else if (msgType == 1) {
				if (deliveryStatus == 200) {
					messageView.setText(R.string.ft_receiving_sucessful);
				} else if (deliveryStatus == 1000) {
					messageView.setText(R.string.ft_receiving_ongoing);
				} else if (deliveryStatus == 404) {
					messageView.setText(R.string.ft_receiving_failed);
				}
			}
		} else {
			messageView.setText(EmoticonList.getSmileyText(activity.getActivity(),
					messageText));
		}

		// The badge counts unread messages for the group when the row has a groupId, and for the
		// number otherwise.
		int unseenCount;
		if (groupId == null) {
			unseenCount = MessageStore.getInstance(activity.getActivity())
					.getUnreadCount(calleeId);
		} else {
			unseenCount = MessageStore.getInstance(activity.getActivity())
					.getGroupUnreadCount(groupId);
		}

		if (unseenCount > 0) {
			holder.notificationText.setVisibility(View.VISIBLE);
			holder.notificationText.setText(String.valueOf(unseenCount));
		} else {
			holder.notificationText.setVisibility(View.GONE);
		}

		// New listeners are built on every bind so they carry this row's id, group and number, not
		// those of the row the view showed last. The check listener is attached only after the
		// check state has been set.
		holder.contentLayout.setOnClickListener(new HistoryItemClickListener(
				this, id, groupId, calleeId));
		holder.selectBox
				.setOnCheckedChangeListener(new HistoryCheckListener(this,
						groupId));
	}
}
