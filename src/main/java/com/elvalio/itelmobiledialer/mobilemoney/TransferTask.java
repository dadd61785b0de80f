/*
 * Runs the request on a background thread and hands the joined response text to onPostExecute on
 * the main thread, which closes the shared progress dialog, toasts the answer and clears
 * transferInProgress; a failure returns null so that step is skipped.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts transferInfo to the money server as form fields to <base>/transfer. The answer is the
 * server's result message. When the connection fails the progress dialog stays, so
 * ProcessingTimeoutTask still ends it with its check-status-later toast.
 */
final class TransferTask extends AsyncTask<Void, Void, String> {

	final MoneyTransferConfirmFragment fragment;
	private final String url;

	TransferTask(MoneyTransferConfirmFragment fragment) {
		this.fragment = fragment;
		// The address is fixed when the task is made, so the fragment must have its activity at
		// that point.
		url = MoneyTransferActivity.serverUrl(fragment.getActivity()) + "/transfer";
	}

	private static String field(String name, String value) throws IOException {
		// Only values are encoded, as UTF-8; an amount of "10 000" is sent as amount=10+000.
		return name + "=" + URLEncoder.encode(value, "UTF-8");
	}

	@Override
	protected final String doInBackground(Void... params) {
		TransferInfo info = MoneyTransferActivity.transferInfo;
		try {
			String form = field("country", info.countryCode)
					+ "&" + field("transaction_type", info.transactionType)
					+ "&" + field("account_type", info.accountType)
					+ "&" + field("transaction_number", info.transactionNumber)
					+ "&" + field("amount", info.amount)
					+ "&" + field("notification_number", info.notificationNumber);
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			// Needed before getOutputStream can send the form body.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			// HttpURLConnection throws IOException here for error statuses too, so those also take
			// the failure path.
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder answer = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line breaks, so a multi-line answer arrives as one joined line.
				answer.append(line);
			}
			reader.close();
			connection.disconnect();
			return answer.toString();
		} catch (IOException e) {
			Log.e("TransferTask", "transfer request failed", e);
			// Posted through the fragment's handler so the toast runs on the main thread; the null
			// return leaves the dialog and the flag as they are.
			fragment.handler.post(new ConnectionClosedToastTask(this));
			return null;
		}
	}

	@Override
	protected final void onPostExecute(String result) {
		if (result == null) {
			return;
		}
		// Nulled so ProcessingTimeoutTask finds nothing to do when it runs.
		MoneyTransferConfirmFragment.progressDialog.dismiss();
		MoneyTransferConfirmFragment.progressDialog = null;
		Toast.makeText(fragment.getActivity(), result, Toast.LENGTH_LONG).show();
		// Cleared after the answer is shown, letting a new transfer start.
		MoneyTransferActivity.transferInProgress = false;
	}
}
