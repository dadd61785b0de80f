package com.elvalio.itelmobiledialer.dialer;

import android.widget.ImageView;
import android.widget.TextView;

// The views of one More grid cell and the screen its icon opens; the cell keeps it as its tag.
final class MenuItemViewHolder {

    TextView label;
    ImageView icon;
    Class action;

    MenuItemViewHolder(byte unused) {
    }
}
