package com.elvalio.itelmobiledialer.ims;

import android.database.Cursor;
import android.view.View;

/**
 * Select-all of IMSHistoryFragment: checked, it selects the group id of every loaded row;
 * unchecked, it clears the selection. The rows are then redrawn.
 */
final class SelectAllListener implements View.OnClickListener {
	final IMSHistoryFragment fragment;

	SelectAllListener(IMSHistoryFragment historyFragment) {
		fragment = historyFragment;
	}

	@Override
	public void onClick(View view) {
		fragment.selectedIds.clear();
		if (fragment.selectAllBox.isChecked()) {
			Cursor cursor = fragment.cursor;
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				fragment.selectedIds.add(cursor.getString(cursor.getColumnIndex("groupid")));
			}
		}
		fragment.adapter.notifyDataSetChanged();
	}
}
