package com.elvalio.itelmobiledialer.ims;

import android.widget.CompoundButton;

/**
 * Adds the row's number to the adapter's selectedNumbers when its box is checked and removes it
 * when unchecked.
 */
final class PeopleCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PeopleSelectionAdapter adapter;
	final String number;

	PeopleCheckListener(PeopleSelectionAdapter peopleAdapter, String calleeId) {
		adapter = peopleAdapter;
		number = calleeId;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			if (!adapter.selectedNumbers.contains(number)) {
				adapter.selectedNumbers.add(number);
			}
		} else {
			adapter.selectedNumbers.remove(number);
		}
	}
}
