/*
 * Stores the chosen country's code in the input fragment, then requests that country's service
 * list.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import android.view.View;
import android.widget.AdapterView;

final class CountrySelectedListener implements AdapterView.OnItemSelectedListener {

	final MoneyTransferInputFragment fragment;

	CountrySelectedListener(MoneyTransferInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		// The spinner position indexes countryList directly, so the spinner must list countries in
		// that list's order.
		fragment.selectedCountryCode = ((CountryInfo) MoneyTransferActivity.countryList.get(position)).getCode();
		fragment.requestServiceList();
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
