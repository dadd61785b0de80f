/*
 * Checks the password typed into the confirmation fragment's dialog against the "password" value
 * in the "MobileDialer" preferences. A mismatch shows a toast and leaves the dialog open. A match
 * closes it, shows the shared progress dialog, sets transferInProgress, schedules
 * ProcessingTimeoutTask and starts TransferTask.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class PasswordVerifyClickListener implements View.OnClickListener {
	
	final MoneyTransferConfirmFragment fragment;
	
	PasswordVerifyClickListener(MoneyTransferConfirmFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		String str = fragment.passwordInput.getText().toString();
		// The default is "", so when no password is stored an empty input passes the check.
		String appPass = fragment.getActivity().getSharedPreferences("MobileDialer", Context.MODE_PRIVATE).getString("password", "");
		if (!str.equals(appPass)) {
			Toast.makeText(fragment.getActivity(), R.string.password_is_not_correct, Toast.LENGTH_LONG).show();
			return;
		}
		fragment.passwordDialog.dismiss();

		MoneyTransferConfirmFragment.progressDialog = ProgressDialog.show(fragment.getActivity(), "", "", true);
        MoneyTransferConfirmFragment.progressDialog.setMessage(fragment.getString(R.string.your_transaction_is_processing));
        MoneyTransferActivity.transferInProgress = true;
        // The timeout fires after 60 * 1000 = 60000 ms on the fragment's main-thread handler,
        // whether or not TransferTask has finished.
        fragment.handler.postDelayed(new ProcessingTimeoutTask(this), 60*1000);
		new TransferTask(fragment).execute(new Void[0]);
	}
}
