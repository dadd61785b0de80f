package com.elvalio.itelmobiledialer.ims;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A history row's views, kept as the row's tag by HistoryCursorAdapter and HistoryAdapter. number
 * and groupId tell the row's listeners which conversation the row shows.
 */
final class HistoryViewHolder {
	TextView headerText;
	TextView nameText;
	TextView numberText;
	TextView timeText;
	TextView durationText;
	TextView notificationText;
	CheckBox selectBox;
	ImageView typeIcon;
	ImageView contactImage;
	LinearLayout contentLayout;
	LinearLayout headerLayout;
	String number;
	String groupId;
}
