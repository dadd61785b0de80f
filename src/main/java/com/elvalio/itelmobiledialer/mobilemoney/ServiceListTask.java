package com.elvalio.itelmobiledialer.mobilemoney;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Asks the money server for the selected country's service types with GET
 * <base>/services?country=<code>. The answer has one line per service type: the type, its fee and
 * then its account names, separated by tabs.
 */
final class ServiceListTask extends AsyncTask<Void, Void, ArrayList> {

	final MoneyTransferInputFragment fragment;
	private final String url;

	ServiceListTask(MoneyTransferInputFragment fragment) {
		this.fragment = fragment;
		url = MoneyTransferActivity.serverUrl(fragment.getActivity()) + "/services?country=" + fragment.selectedCountryCode;
	}

	@Override
	protected final ArrayList doInBackground(Void... params) {
		ArrayList services = new ArrayList();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.length() > 0) {
					services.add(line.split("\t"));
				}
			}
			reader.close();
			connection.disconnect();
		} catch (IOException e) {
			Log.e("ServiceListTask", "service list request failed", e);
			return null;
		}
		return services;
	}

	@Override
	protected final void onPostExecute(ArrayList services) {
		if (services == null) {
			Toast.makeText(fragment.getActivity(), R.string.connection_closed_alert, Toast.LENGTH_SHORT).show();
			return;
		}
		// Refilled in place, entry n of each list for service type n.
		fragment.serviceTypes.clear();
		fragment.accountsByServiceType.clear();
		MoneyTransferActivity.serviceFees.clear();
		for (int i = 0; i < services.size(); i++) {
			String[] fields = (String[]) services.get(i);
			fragment.serviceTypes.add(fields[0]);
			MoneyTransferActivity.serviceFees.add(fields[1]);
			ArrayList accounts = new ArrayList();
			for (int j = 2; j < fields.length; j++) {
				accounts.add(fields[j]);
			}
			fragment.accountsByServiceType.add(accounts);
		}
		fragment.populateTransactionTypes();
		// The spinner reports no selection change when it stays on entry 0, so the first type's
		// accounts are filled here.
		if (fragment.serviceTypes.size() > 0) {
			fragment.populateAccountTypes((String) fragment.serviceTypes.get(0));
		}
	}
}
