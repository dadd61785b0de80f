package com.elvalio.itelmobiledialer.dialer;

import android.content.Intent;
import android.view.View;

// Opens the screen of the tapped cell. The icon's parent is the cell, whose tag is the holder.
final class MenuIconClickListener implements View.OnClickListener {

    final MorePageAdapter adapter;

    MenuIconClickListener(MorePageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        MenuItemViewHolder holder = (MenuItemViewHolder) ((View) view.getParent()).getTag();
        adapter.activity.startActivity(new Intent(adapter.activity, holder.action));
    }
}
