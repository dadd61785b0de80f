package com.elvalio.itelmobiledialer.dialer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

// The views of one invite_friends_row and its contact; the row keeps it as its tag.
final class InviteContactHolder {

    TextView nameView;
    CheckBox inviteBox;
    ImageView photoView;
    View rowView;
    boolean sectionStart;
    long contactId;
}
