package com.elvalio.itelmobiledialer.mobilemoney;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the engine's global broadcasts for the input page. "counrty_list_action" carries the
 * countries as two parallel String arrays, "country_codes" (decimal, e.g. "880") and
 * "country_names". "login_success_action" and "bank_list_action" ask for the selected country's
 * service list again.
 */
final class ListUpdateReceiver extends BroadcastReceiver {

	final MoneyTransferInputFragment fragment;

	ListUpdateReceiver(MoneyTransferInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("counrty_list_action".equals(intent.getAction())) {
			String[] codes = intent.getStringArrayExtra("country_codes");
			String[] names = intent.getStringArrayExtra("country_names");
			// Refilled in place, since both pages read the same list.
			MoneyTransferActivity.countryList.clear();
			for (int i = 0; i < codes.length; i++) {
				MoneyTransferActivity.countryList.add(new CountryInfo(Integer.parseInt(codes[i]), names[i]));
			}
			fragment.populateCountries();
		} else {
			fragment.requestServiceList();
		}
	}
}
