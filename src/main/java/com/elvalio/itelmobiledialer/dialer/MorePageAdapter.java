/*
 * Supplies square grid cells for the More page from a list of MorePageItem entries, each cell
 * showing an icon and a title. Cell and icon sizes come from the activity's itemSize, and views
 * are recycled through a MenuItemViewHolder tag. Each bind stores the item's action in the holder
 * and attaches a new MenuIconClickListener to the icon.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.util.ArrayList;

final class MorePageAdapter extends BaseAdapter {

    final MorePageActivity activity;
    /**
     * Must hold only MorePageItem objects, because getItemAt casts every entry.
     */
    private ArrayList items;

    public MorePageAdapter(MorePageActivity activity, ArrayList moreMenuItems) {
        super();
        this.activity = activity;
        this.items = moreMenuItems;
    }

    private MorePageItem getItemAt(int pos) {
        return (MorePageItem) this.items.get(pos);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.getItemAt(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position serves as the id, so ids are stable only while the list stays unchanged.
        return (long) i;
    }

    @Override
    public final View getView(int pos, View cView, ViewGroup parentView) {
        MenuItemViewHolder menuItemView;
        // A recycled view already has its holder and sizes, so only the content below is bound
        // again.
        if (cView != null)
            menuItemView = (MenuItemViewHolder) cView.getTag();
        else {
            cView = this.activity.getLayoutInflater().inflate(R.layout.morepage_item_layout, null);
            cView.setLayoutParams(new AbsListView.LayoutParams(this.activity.itemSize, this.activity.itemSize));
            menuItemView = new MenuItemViewHolder((byte) 0);
            menuItemView.label = (TextView) cView.findViewById(R.id.menu_icon_text);
            menuItemView.icon = (ImageView) cView.findViewById(R.id.menu_icon);
            // The icon side is itemSize minus half of it: itemSize 150 gives 150 - 75 = 75, and
            // for an odd size integer division rounds the half down, so 151 gives 151 - 75 = 76.
            int i = this.activity.itemSize - this.activity.itemSize / 2;
            menuItemView.icon.setLayoutParams(new LinearLayout.LayoutParams(i, i));
            cView.setTag(menuItemView);
        }

        menuItemView.icon.setImageResource(this.getItemAt(pos).iconResId);
        menuItemView.label.setText(this.getItemAt(pos).title);
        menuItemView.action = this.getItemAt(pos).action;
        menuItemView.icon.setOnClickListener(new MenuIconClickListener(this));

        return cView;
    }
}
