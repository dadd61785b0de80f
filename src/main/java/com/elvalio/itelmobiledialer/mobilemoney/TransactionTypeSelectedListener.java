/*
 * Each new pick in the transaction type spinner makes the fragment refill the account types,
 * passing the chosen item's text; clearing the selection changes nothing.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import android.view.View;
import android.widget.AdapterView;

final class TransactionTypeSelectedListener implements AdapterView.OnItemSelectedListener {

	final MoneyTransferInputFragment fragment;

	TransactionTypeSelectedListener(MoneyTransferInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		fragment.populateAccountTypes(parent.getItemAtPosition(position).toString());
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
