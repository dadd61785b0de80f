package com.elvalio.itelmobiledialer.calllog;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The child views of one R.layout.calllog_items row, kept as the row view's tag, and the id of the
 * row last bound to them.
 */
final class CallLogHolder {
    CheckBox selectBox;
    LinearLayout logItem;
    boolean showHeader;
    TextView headerText;
    TextView nameText;
    ImageView typeIcon;
    TextView numberText;
    TextView timeText;
    ImageView contactImage;
    LinearLayout headerLayout;
    TextView durationText;
    long id;
}
