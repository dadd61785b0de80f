/*
 * Shows a short connection-closed toast on the activity of the fragment that the given
 * TransferTask holds; getActivity() returns null once that fragment is detached.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import android.widget.Toast;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class ConnectionClosedToastTask implements Runnable {
	final TransferTask transferTask;
	
	ConnectionClosedToastTask(TransferTask transferTask) {
		this.transferTask = transferTask;
	}

	@Override
	public final void run() {
		Toast.makeText(transferTask.fragment.getActivity(), R.string.connection_closed_alert, Toast.LENGTH_SHORT).show();
	}
}
