/*
 * Binds each message-history cursor row to a list item. The item shows a date header, the contact
 * or group name, a type icon, a photo, message text with emoticons and an unread badge. The
 * adapter reads and writes the fragment's shared state: selection mode, selected group ids, and
 * the scroll position and row counts used for paging. When the last loaded row is bound and the
 * previous load grew, it restarts the fragment's loader. Contact names and photos are cached per
 * number for the adapter's lifetime, so each number is looked up at most once.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.widget.CursorAdapter;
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

final class HistoryAdapter extends CursorAdapter {
	final IMSHistoryFragment fragment;
	/**
	 * Maps each number to its looked-up contact name. A null result is stored too, so a missing
	 * name is not searched again.
	 */
	private HashMap numberNames;
	/**
	 * Maps each number to its contact photo, or to null when there is none.
	 */
	private HashMap photoCache;

	public HistoryAdapter(IMSHistoryFragment imshistoryfragment) {
		// The adapter starts with no cursor; the fragment's onLoadFinished swaps one in.
		super(imshistoryfragment.getActivity(), null, false);
		numberNames = new HashMap();
		photoCache = new HashMap();
		fragment = imshistoryfragment;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The fragment's saved state is passed so the inflater matches the fragment's
		// configuration. The view holder is stored as the tag, so bindView can reuse the lookups
		// instead of calling findViewById again.
		View view = fragment.getLayoutInflater(fragment.savedState)
				.inflate(R.layout.ims_history_items,
						null);
		HistoryViewHolder viewholder = new HistoryViewHolder();
		viewholder.headerText = (TextView) view
				.findViewById(R.id.pcl_header);
		viewholder.selectBox = (CheckBox) view
				.findViewById(R.id.item_select);
		viewholder.nameText = (TextView) view
				.findViewById(R.id.pcl_name);
		viewholder.typeIcon = (ImageView) view
				.findViewById(R.id.pcl_type);
		viewholder.numberText = (TextView) view
				.findViewById(R.id.pcl_number);
		viewholder.timeText = (TextView) view
				.findViewById(R.id.pcl_time);
		viewholder.contactImage = (ImageView) view
				.findViewById(R.id.contact_image);
		viewholder.durationText = (TextView) view
				.findViewById(R.id.pcl_duration);
		viewholder.notificationText = (TextView) view
				.findViewById(R.id.notification);
		viewholder.contentLayout = (LinearLayout) view
				.findViewById(R.id.pcl_content);
		viewholder.headerLayout = (LinearLayout) view
				.findViewById(R.id.header);
		view.setTag(viewholder);
		return view;
	}

	@Override
	public void bindView(View view, Context c, Cursor cursor) {
		HistoryViewHolder viewHolder = (HistoryViewHolder) view.getTag();
		// The first visible position and its top offset are saved on every bind. After a reload,
		// onLoadFinished restores them with setSelectionFromTop so the list does not jump back to
		// the top.
		fragment.scrollPosition = fragment.historyList.getFirstVisiblePosition();
		View childView = fragment.historyList.getChildAt(0);
		fragment.scrollOffset = childView == null ? 0 : childView.getTop();

		if (fragment.selectionMode) {
			viewHolder.selectBox.setVisibility(View.VISIBLE);
		} else {
			viewHolder.selectBox.setVisibility(View.GONE);
			// Leaving selection mode also clears any check left on a recycled row.
			viewHolder.selectBox.setChecked(false);
		}

		// The restart of the loader is made only when the last row of the current cursor is bound
		// and the previous load brought new rows.
		if (cursor.getPosition() == fragment.cursorCount - 1 && !fragment.loadFinished) {
			// Loader id 0 is the loader created in the fragment's onCreate; restarting it triggers
			// onLoadFinished again.
			fragment.getLoaderManager().restartLoader(0, null, fragment);
		}

		String number = cursor.getString(cursor.getColumnIndex("number"));
		String messageContent = cursor.getString(cursor
				.getColumnIndex("messagecontent"));
		int type = cursor.getInt(cursor.getColumnIndex("messagetype"));
		long date = cursor.getLong(cursor.getColumnIndex("date"));
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		String groupId = cursor.getString(cursor.getColumnIndex("groupid"));
		int position = cursor.getPosition();
		boolean lastObject = false;

		// compare with the previous row's date to decide whether a date header is shown
		DateFormat format = new SimpleDateFormat("dd, MMM yyyy");
		String currentItemStartDate = format.format(cursor.getLong(cursor
				.getColumnIndex("date")));
		String returnedString = "";
		// For the first row, moveToPosition(-1) returns false, so returnedString stays empty and
		// the row gets a header.
		if (cursor.moveToPosition(position - 1)) {
			returnedString = format
					.format(cursor.getLong(cursor.getColumnIndex("date")));
		}
		// The cursor is moved back to this row, because the adapter and the later reads expect it
		// to stay there.
		cursor.moveToPosition(position);

		// A header is shown on the first row and wherever the formatted day differs from the
		// previous row's. Two rows on the same day give equal strings, so only the upper one gets
		// a header.
		if (returnedString.equalsIgnoreCase("")) {
			lastObject = true;
		} else if (currentItemStartDate.equalsIgnoreCase(returnedString)) {
			lastObject = false;
		} else {
			lastObject = true;
		}

		if (lastObject) {
			viewHolder.headerLayout.setVisibility(View.VISIBLE);
			SimpleDateFormat dateSimpleDateFormat = new SimpleDateFormat(
					"dd, MMM yyyy");
			String dateStr = dateSimpleDateFormat.format(date);
			String todaysDate = dateSimpleDateFormat.format(new Date());
			// "Yesterday" is the day of now minus 86,400,000 ms (24 hours). A header matching
			// today or yesterday gets the localized word instead of the date.
			String yesterdaysDate = dateSimpleDateFormat.format(new Date(System
					.currentTimeMillis() - 1000 * 60 * 60 * 24));
			if (dateStr.equals(todaysDate)) {
				dateStr = fragment.getString(R.string.today);
			} else if (dateStr.equals(yesterdaysDate)) {
				dateStr = fragment.getString(R.string.yesterday);
			}
			viewHolder.headerText.setText(dateStr);
		} else {
			viewHolder.headerLayout.setVisibility(View.GONE);
		}

		viewHolder.groupId = groupId;
		// The checkbox state comes from selectedIds, so checks survive row recycling and
		// rebinding.
		if (fragment.selectedIds.contains(groupId)) {
			viewHolder.selectBox.setChecked(true);
		} else {
			viewHolder.selectBox.setChecked(false);
		}

		java.util.Date timeTemp = new java.util.Date(date);
		viewHolder.timeText.setText(DateFormat.getTimeInstance(DateFormat.SHORT)
				.format(timeTemp));

		// Types 1 and 2 both show the incoming icon and type 0 the outgoing icon. Any other type
		// leaves whatever background the recycled view already had.
		if (type == 1) {
			viewHolder.typeIcon.setBackgroundResource(R.drawable.ims_incoming);
		} else if (type == 0) {
			viewHolder.typeIcon.setBackgroundResource(R.drawable.ims_outgoing);
		} else if (type == 2) {
			viewHolder.typeIcon.setBackgroundResource(R.drawable.ims_incoming);
		}

		String numberName;
		if (!numberNames.containsKey(number)) {
			numberName = ContactLookup.getContactName(fragment.getActivity(), number);
			numberNames.put(number, numberName);
		} else {
			numberName = (String) numberNames.get(number);
		}

		// A group row shows the group name and the member count, for example three members gives
		// "3 Participants", instead of a contact name.
		if (groupId != null) {
			viewHolder.nameText.setText(MessageStore.getInstance(
					fragment.getActivity()).getGroupName(groupId));
			viewHolder.numberText.setText( MessageStore.getInstance(
					fragment.getActivity()).getGroupMembers(groupId).length+ " Participants");
		} else {
			// Without a usable contact name, the number moves to the name line and the second line
			// shows the "unknown" string.
			if ((numberName != null) && (!numberName.equals(""))) {
				viewHolder.nameText.setText(numberName);
				viewHolder.numberText.setText(number);
			} else {
				viewHolder.nameText.setText(number);
				viewHolder.numberText.setText(fragment.getString(R.string.unknown));
			}
		}

		Bitmap bitmap;
		if (!photoCache.containsKey(number)) {
			bitmap = ContactLookup.lookupImage(fragment.getActivity(),
					number);
			photoCache.put(number, bitmap);
		} else {
			bitmap = (Bitmap) photoCache.get(number);
		}
		// Group rows always use the group icon, even though the photo for the number was still
		// looked up and cached above.
		if (groupId != null) {
			viewHolder.contactImage.setImageResource(R.drawable.ic_action_group);
		} else {
			if (bitmap == null) {
				viewHolder.contactImage.setImageResource(R.drawable.pic_phonebook_no_image);
			} else {
				viewHolder.contactImage.setImageBitmap(bitmap);
			}
		}

		// The duration field shows the message content, with emoticon codes replaced by
		// getSmileyText.
		viewHolder.durationText.setText(EmoticonList.getSmileyText(
				c, messageContent));

		// Unread counts come from MessageStore per number for single chats and per group id for
		// groups. A count of zero hides the badge.
		int msgCount = 0;
		if (groupId == null) {
			msgCount = MessageStore.getInstance(fragment.getActivity())
					.getUnreadCount(number);
		} else {
			msgCount = MessageStore.getInstance(fragment.getActivity())
					.getGroupUnreadCount(groupId);
		}

		if (msgCount > 0) {
			viewHolder.notificationText.setVisibility(View.VISIBLE);
			viewHolder.notificationText.setText(String.valueOf(msgCount));
		} else {
			viewHolder.notificationText.setVisibility(View.GONE);
		}

		// New listeners are made on every bind so they hold this row's id, group and number, not
		// those of a recycled view.
		viewHolder.contentLayout.setOnClickListener(new ConversationClickListener(this, id, groupId, number));
		viewHolder.selectBox.setOnCheckedChangeListener(new ItemCheckListener(this));

	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

}
