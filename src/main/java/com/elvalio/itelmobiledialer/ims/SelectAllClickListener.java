package com.elvalio.itelmobiledialer.ims;

import android.database.Cursor;
import android.view.View;

/**
 * Select-all of ImsHistoryFragment: checked, it selects every loaded row (numbers of one-to-one
 * rows, ids of group rows); unchecked, it clears the selection. The rows are then redrawn.
 */
final class SelectAllClickListener implements View.OnClickListener {
    final ImsHistoryFragment fragment;

    SelectAllClickListener(ImsHistoryFragment historyFragment) {
        fragment = historyFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.selectedNumbers.clear();
        fragment.selectedIds.clear();
        if (fragment.selectAllCheckBox.isChecked()) {
            Cursor cursor = fragment.cursor;
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String groupId = cursor.getString(cursor.getColumnIndex("groupid"));
                if (groupId == null) {
                    fragment.selectedNumbers.add(cursor.getString(cursor.getColumnIndex("number")));
                } else {
                    fragment.selectedIds.add(groupId);
                }
            }
        }
        fragment.historyAdapter.notifyDataSetChanged();
    }
}
