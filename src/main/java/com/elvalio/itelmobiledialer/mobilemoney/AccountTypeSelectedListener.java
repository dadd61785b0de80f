/*
 * Records the chosen account's name in the input fragment as the spinner selection changes, taken
 * from the item's string form.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import android.view.View;
import android.widget.AdapterView;

final class AccountTypeSelectedListener implements AdapterView.OnItemSelectedListener {

	final MoneyTransferInputFragment fragment;

	AccountTypeSelectedListener(MoneyTransferInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		fragment.selectedAccountName = parent.getItemAtPosition(position).toString();
	}

	/**
	 * With no selection the last recorded name is kept.
	 */
	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
