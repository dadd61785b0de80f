/*
 * Binds call-log cursor rows into list items showing a date header, call-type icon, time, duration
 * and a selection box. newView inflates a row and tags it with a CallLogHolder. bindView then
 * fills that holder from the cursor and posts CallLogNameTask and CallLogImageTask to the
 * fragment's handler, and these later fill in the name and photo. State is shared with
 * CallLogFragment: the adapter reads editMode, selectedIds, lastCount and scrollRestored, and
 * writes back the scroll position.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

final class CallLogAdapter extends CursorAdapter {
    final CallLogFragment fragment;
    /**
     * Per-number caches filled by the name and image tasks. They store null results too, and the
     * tasks test containsKey rather than the value, so a number with no contact is looked up once.
     */
    HashMap nameCache = new HashMap();
    HashMap imageCache = new HashMap();

    public CallLogAdapter(CallLogFragment fragment) {
        // Starts with no cursor and no auto-requery; rows appear once onLoadFinished hands over a
        // cursor through swapCursor.
        super(fragment.getActivity(), null, false);
        this.fragment = fragment;
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        CallLogHolder holder = new CallLogHolder();
        View inflate = this.fragment.getLayoutInflater(CallLogFragment.savedState).inflate(R.layout.calllog_items, null);
        holder.selectBox = (CheckBox) inflate.findViewById(R.id.item_select);
        holder.logItem = (LinearLayout) inflate.findViewById(R.id.log_item);
        holder.showHeader = isNewDateGroup(cursor);
        holder.headerText = (TextView) inflate.findViewById(R.id.header);
        holder.nameText = (TextView) inflate.findViewById(R.id.pcl_name);
        holder.typeIcon = (ImageView) inflate.findViewById(R.id.pcl_type);
        holder.numberText = (TextView) inflate.findViewById(R.id.pcl_number);
        holder.timeText = (TextView) inflate.findViewById(R.id.pcl_time);
        holder.contactImage = (ImageView) inflate.findViewById(R.id.contact_image);
        holder.headerLayout = (LinearLayout) inflate.findViewById(R.id.header_spec);
        holder.durationText = (TextView) inflate.findViewById(R.id.pcl_duration);
        inflate.setTag(holder);
        return inflate;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        String str;
        if (cursor != null) {
            CallLogHolder holder = (CallLogHolder) view.getTag();
            // Recomputed on every bind because a recycled view may have been built for a row in
            // another date group.
            holder.showHeader = isNewDateGroup(cursor);

            // Records the scroll position in the fragment on each bind, so onLoadFinished can
            // return to it after a reload. With no child view the offset is 0.
            this.fragment.firstVisiblePosition = this.fragment.listView.getFirstVisiblePosition();

            View top = this.fragment.listView.getChildAt(0);
            this.fragment.topOffset = top == null?0:top.getTop();

            if (this.fragment.editMode) {
                holder.selectBox.setVisibility(View.VISIBLE);
            } else {
                holder.selectBox.setVisibility(View.GONE);
                holder.selectBox.setChecked(false);
            }
            // Binding the row at lastCount - 1 restarts loader 0 while scrollRestored is false.
            // onLoadFinished sets scrollRestored to true once a load leaves lastCount unchanged,
            // which stops further restarts.
            if (cursor.getPosition() == this.fragment.lastCount - 1 && !this.fragment.scrollRestored) {
                this.fragment.getLoaderManager().restartLoader(0, null, fragment);
            }
            if (holder.showHeader) {
                holder.headerLayout.setVisibility(View.VISIBLE);
                DateFormat instance = new SimpleDateFormat("dd, MMM yyyy");
                String format = instance.format(new Date(cursor.getLong(cursor.getColumnIndex("date"))));
                String format2 = instance.format(new Date());
                if (format.equals(format2)) {
                    str =  this.fragment.getString(R.string.today);
                } else {
                    // 86400000 ms is 24 hours, so a row whose day string equals that of now minus
                    // one day gets the yesterday label. Any other day shows the formatted day
                    // string itself.
                    if (format.equals(instance.format(new Date(System.currentTimeMillis() - 86400000)))) {
                        str = this.fragment.getString(R.string.yesterday);
                    } else {
                        str = format;
                    }
                }
                holder.headerText.setText(str);
            } else {
                holder.headerLayout.setVisibility(View.GONE);
            }
            String string = cursor.getString(cursor.getColumnIndex("number"));
            String string2 = cursor.getString(cursor.getColumnIndex("duration"));
            int i = cursor.getInt(cursor.getColumnIndex("type"));
            long j = cursor.getLong(cursor.getColumnIndex("date"));
            holder.id = cursor.getLong(cursor.getColumnIndex("_id"));
            if (this.fragment.selectedIds.contains(holder.id)) {
                holder.selectBox.setChecked(true);
            } else {
                holder.selectBox.setChecked(false);
            }
            holder.timeText.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(j)));
            // Type 1 is incoming, 0 outgoing, 2 missed and 3 the callthrough icon; any other value
            // leaves the background as it was.
            if (i == 1) {
                holder.typeIcon.setBackgroundResource(android.R.drawable.sym_call_incoming);
            } else if (i == 0) {
                holder.typeIcon.setBackgroundResource(android.R.drawable.sym_call_outgoing);
            } else if (i == 2) {
                holder.typeIcon.setBackgroundResource(android.R.drawable.sym_call_missed);
            } else if (i == 3) {
                holder.typeIcon.setBackgroundResource(R.drawable.outgoing_callthrough);
            }
            // Posted, not run inline, so the lookups happen after this bind returns. They write
            // through the holder, so they fill whichever row that view shows when they run.
            this.fragment.handler.post(new CallLogNameTask(this, string, holder));
            this.fragment.handler.post(new CallLogImageTask(this, string, holder));
            if (i == 3) {
                // The duration column must hold digits, since Long.parseLong throws on null or
                // non-numeric text.
                holder.durationText.setText(com.elvalio.itelmobiledialer.util.ImageFileUtil.formatDurationAlt(Long.parseLong(string2)).toString());
            } else {
                holder.durationText.setText(com.elvalio.itelmobiledialer.util.ImageFileUtil.formatDuration(Long.parseLong(string2)).toString());
            }
            holder.logItem.setOnClickListener(new CallLogItemClickListener(this, string, holder));
            holder.logItem.setOnLongClickListener(new CallLogItemLongClickListener(this));
            holder.selectBox.setOnCheckedChangeListener(new CallLogItemCheckListener(this));
        }
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * True when the current row starts a new day: either it is the first row or its day string
     * differs from the previous row's. For example, rows on days A, A, B give true, false, true.
     * The cursor is moved back before returning because callers keep reading the current row.
     */
    private static boolean isNewDateGroup(Cursor cursor) {
        int currentPosition = cursor.getPosition();
        DateFormat dateInstance = new SimpleDateFormat("dd, MMM yyyy");
        String format = dateInstance.format(Long.valueOf(cursor.getLong(cursor.getColumnIndex("date"))));
        String str = "";
        // At position 0 the move to -1 fails and str stays empty, which counts as a new group.
        if (cursor.moveToPosition(currentPosition - 1)) {
            str = dateInstance.format(Long.valueOf(cursor.getLong(cursor.getColumnIndex("date"))));
        }
        cursor.moveToPosition(currentPosition);
        return str.equalsIgnoreCase("") || !format.equalsIgnoreCase(str);
    }
}
