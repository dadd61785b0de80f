/*
 * Returns from the confirm page to the input page by popping the back stack through the hosting
 * MoneyTransferActivity.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final MoneyTransferConfirmFragment fragment;

	BackClickListener(MoneyTransferConfirmFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		((MoneyTransferActivity) fragment.getActivity()).showInputPage();
	}
}
