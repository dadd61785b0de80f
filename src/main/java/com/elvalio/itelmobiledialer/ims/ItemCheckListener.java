package com.elvalio.itelmobiledialer.ims;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Keeps IMSHistoryFragment's selectedIds in step with a row's box, taking the group id from the
 * row's tag. Unchecking a row also unchecks select-all.
 */
final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	final HistoryAdapter adapter;

	ItemCheckListener(HistoryAdapter historyAdapter) {
		adapter = historyAdapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		String groupId = ((HistoryViewHolder) ((View) button.getParent()).getTag()).groupId;
		if (isChecked) {
			if (!adapter.fragment.selectedIds.contains(groupId)) {
				adapter.fragment.selectedIds.add(groupId);
			}
		} else {
			adapter.fragment.selectedIds.remove(groupId);
			adapter.fragment.selectAllBox.setChecked(false);
		}
	}
}
