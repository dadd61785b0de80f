package com.elvalio.itelmobiledialer.calllog;

import android.database.Cursor;
import android.view.View;

/**
 * Checking select-all selects every loaded row and unchecking it clears the selection; the rows
 * are then rebound to show their boxes accordingly.
 */
final class CallLogSelectAllListener implements View.OnClickListener {
    final CallLogFragment fragment;

    CallLogSelectAllListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.selectedIds.clear();
        if (this.fragment.selectAllBox.isChecked()) {
            Cursor cursor = this.fragment.cursor;
            if (cursor.moveToFirst()) {
                do {
                    this.fragment.selectedIds.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
                } while (cursor.moveToNext());
            }
        }
        this.fragment.adapter.notifyDataSetChanged();
    }
}
