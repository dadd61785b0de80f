/*
 * Runs when a transfer has been processing for the scheduled time, closing the progress dialog and
 * telling the user to check the status later.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import android.widget.Toast;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class ProcessingTimeoutTask implements Runnable {
	
	final PasswordVerifyClickListener passwordVerifyClickListener;
	
	ProcessingTimeoutTask(PasswordVerifyClickListener listener) {
		passwordVerifyClickListener = listener;
	}

	@Override
	public final void run() {
    	// Acts only while the shared reference is non-null; it then clears transferInProgress so
    	// another transfer can start.
    	if(MoneyTransferConfirmFragment.progressDialog != null) {
    		MoneyTransferConfirmFragment.progressDialog.dismiss();
    		Toast.makeText(passwordVerifyClickListener.fragment.context, R.string.your_transaction_is_processing_check_status_later, Toast.LENGTH_LONG).show();
    		MoneyTransferActivity.transferInProgress = false;
    	}
	}
}
