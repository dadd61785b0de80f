/*
 * On a tap, shows the confirm fragment's passwordDialog, which must already exist when the button
 * is clicked.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

	final MoneyTransferConfirmFragment fragment;

	ConfirmClickListener(MoneyTransferConfirmFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.passwordDialog.show();
	}
}
