/*
 * Submit handler of the transfer input page: stores the two typed numbers on the fragment, stops
 * with a toast while either spinner is empty, then has the fragment fill transferInfo, takes the
 * chosen type's fee and message, and opens the confirm page.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import android.view.View;
import android.widget.Toast;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class SubmitClickListener implements View.OnClickListener {

	final MoneyTransferInputFragment fragment;

	SubmitClickListener(MoneyTransferInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.transactionNumber = fragment.transactionNumberInput.getText().toString();
		fragment.notificationNumber = fragment.notificationNumberInput.getText().toString();
		// Both spinners need a selection; without one, neither fillTransferInfo nor the fee lookup
		// runs.
		if (fragment.transactionTypeSpinner.getSelectedItem() == null || fragment.accountTypeSpinner.getSelectedItem() == null) {
			Toast.makeText(fragment.getActivity(), R.string.no_service_type_found, Toast.LENGTH_SHORT).show();
			return;
		}
		fragment.fillTransferInfo();
		// The cost is the fee of the chosen service type.
		int index = fragment.serviceTypes.indexOf(MoneyTransferActivity.transferInfo.transactionType);
		// serviceFees is read at the type's position in serviceTypes, so the two lists must stay
		// in the same order.
		MoneyTransferActivity.confirmationInfo.cost = (String) MoneyTransferActivity.serviceFees.get(index);
		MoneyTransferActivity.confirmationInfo.message = fragment.getActivity().getString(R.string.money_transfer_confirmation_message,
				MoneyTransferActivity.transferInfo.amount, MoneyTransferActivity.confirmationInfo.cost);
		((MoneyTransferActivity) fragment.getActivity()).showConfirmPage();
	}
}
