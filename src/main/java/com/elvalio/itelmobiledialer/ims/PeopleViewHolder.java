package com.elvalio.itelmobiledialer.ims;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A people picker row's views, kept as the row's tag by PeopleSelectionAdapter.
 */
final class PeopleViewHolder {
	TextView nameText;
	TextView statusText;
	TextView notificationText;
	ImageView stateIcon;
	ImageView contactImage;
	CheckBox selectBox;
}
