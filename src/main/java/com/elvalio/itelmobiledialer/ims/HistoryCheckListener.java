package com.elvalio.itelmobiledialer.ims;

import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;

/**
 * Keeps ImsHistoryFragment's selection in step with a row's box: group rows by group id in
 * selectedIds, one-to-one rows by number in selectedNumbers. The number comes from the row's tag.
 * Unchecking a row also unchecks select-all, so the delete takes the single selections.
 */
final class HistoryCheckListener implements CompoundButton.OnCheckedChangeListener {
	final HistoryCursorAdapter adapter;
	final String groupId;

	HistoryCheckListener(HistoryCursorAdapter historyAdapter, String group) {
		adapter = historyAdapter;
		groupId = group;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		ArrayList selection;
		String value;
		if (groupId == null) {
			selection = adapter.activity.selectedNumbers;
			value = ((HistoryViewHolder) ((View) button.getParent()).getTag()).number;
		} else {
			selection = adapter.activity.selectedIds;
			value = groupId;
		}
		if (isChecked) {
			if (!selection.contains(value)) {
				selection.add(value);
			}
		} else {
			selection.remove(value);
			adapter.activity.selectAllCheckBox.setChecked(false);
		}
	}
}
