/*
 * Binds rows of a contact picker from a cursor holding each contact's number, presence state, note
 * and name. Each bind shows the name or number, the note with smileys, a presence icon, the photo
 * loaded through the activity's image loader, and an unread badge. Chosen numbers are kept in a
 * list: each bind restores the row's check box from it, then attaches a PeopleCheckListener built
 * with this adapter and the row's number.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.database.MessageStore;
import com.elvalio.itelmobiledialer.util.EmoticonList;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.util.ArrayList;

final class PeopleSelectionAdapter extends CursorAdapter {
	final IMSPeopleSelectionActivity activity;
	/**
	 * bindView checks a row's box when its number is in this list.
	 */
	ArrayList selectedNumbers = null;

	public PeopleSelectionAdapter(IMSPeopleSelectionActivity parentActivity) {
		super(parentActivity, null, false);
		activity = parentActivity;
		selectedNumbers = new ArrayList();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.ims_contact_selection_row, null);
		PeopleViewHolder holder = new PeopleViewHolder();
		holder.nameText = (TextView) v.findViewById(R.id.name);
		holder.stateIcon = (ImageView) v.findViewById(R.id.state);
		holder.statusText = (TextView) v.findViewById(R.id.status);
		holder.notificationText = (TextView) v.findViewById(R.id.notification);
		holder.contactImage = (ImageView) v.findViewById(R.id.contact_image);
		holder.selectBox = (CheckBox) v.findViewById(R.id.checkBoxSelection);
		v.setTag(holder);
		return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		PeopleViewHolder holder = (PeopleViewHolder) view.getTag();
		String calleeId = cursor.getString(cursor.getColumnIndex("number"));
		int state = cursor.getInt(cursor.getColumnIndex("presencestate"));
		String note = cursor.getString(cursor.getColumnIndex("presencenote"));
		String name = cursor.getString(cursor.getColumnIndex("name"));

		// A null or empty name falls back to the raw number.
		if (name == null || name.equals("")) {
			holder.nameText.setText(calleeId);
		} else {
			holder.nameText.setText(name);
		}

		holder.statusText.setText(EmoticonList.getSmileyText(context, note));
		// State 1 shows online, 2 busy and 3 away; every other value, including 0, shows offline.
		if (state == 1) {
			holder.stateIcon.setBackgroundResource(android.R.drawable.presence_online);
		} else if (state == 3) {
			holder.stateIcon.setBackgroundResource(android.R.drawable.presence_away);
		} else if (state == 2) {
			holder.stateIcon.setBackgroundResource(android.R.drawable.presence_busy);
		} else {
			holder.stateIcon.setBackgroundResource(android.R.drawable.presence_offline);
		}

		// Numbers in this list get their cached image reloaded once
		if (IMSPeopleSelectionActivity.imageRefreshNumbers.contains(calleeId)) {
			// Only the first bind after a number is added passes true, since the number is removed
			// next. The set is static, so every instance of the activity shares it.
			activity.imageLoader.loadImage(calleeId, holder.contactImage, true);
			IMSPeopleSelectionActivity.imageRefreshNumbers.remove(calleeId);
		} else {
			activity.imageLoader.loadImage(calleeId, holder.contactImage, false);
		}

		// The count is read on every bind, so the badge follows the store whenever the list
		// redraws.
		int noti = MessageStore.getInstance(activity).getUnreadCount(
				calleeId);
		String notiText = String.valueOf(noti);
		if (noti > 0) {
			holder.notificationText.setVisibility(View.VISIBLE);
			holder.notificationText.setText(notiText);
		} else {
			holder.notificationText.setVisibility(View.GONE);
		}

		// The click listener holds this adapter and the row's holder, so it can reach the same
		// row's check box.
		view.setOnClickListener(new PeopleItemClickListener(this, holder));

		holder.selectBox.setOnCheckedChangeListener(null);
		if (selectedNumbers.contains(calleeId)) {
			holder.selectBox.setChecked(true);
		} else {
			holder.selectBox.setChecked(false);
		}

		// The recycled view's listener was detached above and this one is attached after
		// setChecked, so the setChecked above reaches neither of them.
		holder.selectBox.setOnCheckedChangeListener(new PeopleCheckListener(this, calleeId));
	}

	/**
	 * Returns the adapter's own list, not a copy, so callers see later checks, and any change they
	 * make alters which rows bind as checked.
	 */
	public final ArrayList getSelectedNumbers() {
		return selectedNumbers;
	}
}
