/*
 * Collects the details of a money transfer through three spinners (country, transaction type,
 * account type) and three text fields, then copies them into the static
 * MoneyTransferActivity.transferInfo. Each spinner is backed by an ArrayAdapter over a list owned
 * by this fragment, so the populate methods clear and refill that list and then call
 * notifyDataSetChanged. ListUpdateReceiver, registered in onResume, and the selection and submit
 * listeners call back into these package-private methods and fields. ServiceListTask fills
 * serviceTypes and accountsByServiceType in the background. onResume refills countries and resets
 * every selection and input to empty.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.util.ArrayList;

public final class MoneyTransferInputFragment extends Fragment {

	/**
	 * Written by the country listener and copied as a decimal string into
	 * transferInfo.countryCode; reset to 0 on every resume.
	 */
	int selectedCountryCode = 0;
	private ArrayList countryNames;
	/**
	 * serviceTypes and accountsByServiceType are parallel: entry i of accountsByServiceType is the
	 * list of account names for serviceTypes.get(i).
	 */
	ArrayList serviceTypes, accountTypeNames, accountSubtypes, transactionTypeNames;
	ArrayList accountsByServiceType;

	private Spinner countrySpinner;
	Spinner transactionTypeSpinner, accountTypeSpinner;
	EditText transactionNumberInput, amountInput, notificationNumberInput;

	public static ProgressDialog progressDialog = null;
	Handler handler;
	private Button submitButton;

	private int selectedTransactionIndex = 0;
	private int selectedAccountIndex = 0;
	String transactionNumber = "", selectedAccountName = "", notificationNumber = "";

	ArrayAdapter countryAdapter, transactionTypeAdapter, accountTypeAdapter;
	
	/**
	 * Copies names in countryList order, so spinner position i matches countryList.get(i);
	 * selection is reset to the first country.
	 */
	final void populateCountries() {
		countryNames.clear();
		for (int i = 0; i < MoneyTransferActivity.countryList.size(); ++i) {
			countryNames.add(((CountryInfo) MoneyTransferActivity.countryList.get(i)).getName());
		}
		countryAdapter.notifyDataSetChanged();
		countrySpinner.setSelection(0);
	}

	final void requestServiceList() {
		new ServiceListTask(this).execute(new Void[0]);
	}

	/**
	 * Looks up serviceType in serviceTypes and loads the account list at the same index from
	 * accountsByServiceType; an unknown type only shows a toast and leaves the account spinner
	 * with its cleared list and no refresh.
	 */
	final void populateAccountTypes(String serviceType) {
		accountTypeNames.clear();
		accountSubtypes.clear();
		// Position of the selected service type, or -1 if it is not known
		int index = 0;
		while (true) {
			if (index >= serviceTypes.size()) {
				index = -1;
				break;
			}
			if (((String) serviceTypes.get(index)).equals(serviceType)) {
				break;
			}
			index++;
		}
		if (index == -1) {
			Toast.makeText(getActivity(), R.string.no_service_type_found, Toast.LENGTH_SHORT).show();
		} else {
			// An empty accountsByServiceType leaves the account list empty but still refreshes the
			// spinner.
			if (accountsByServiceType != null && accountsByServiceType.size() > 0) {
				ArrayList accounts = (ArrayList) accountsByServiceType.get(index);
				if (accounts.size() > 0) {
					for (int i = 0; i < accounts.size(); i++) {
						accountTypeNames.add(accounts.get(i));
					}
				}
			}
			accountTypeAdapter.notifyDataSetChanged();
			accountTypeSpinner.setSelection(0);
		}
	}

	/**
	 * Copies the current selections and inputs into the shared transferInfo that the confirmation
	 * page later reads; the account and transaction spinners must have a selected item.
	 */
	final void fillTransferInfo() {
		MoneyTransferActivity.transferInfo.countryCode = "" + selectedCountryCode;
		MoneyTransferActivity.transferInfo.accountType = accountTypeSpinner.getSelectedItem().toString();
		MoneyTransferActivity.transferInfo.transactionType = transactionTypeSpinner.getSelectedItem().toString();
		MoneyTransferActivity.transferInfo.amount = amountInput.getText().toString();
		// transactionNumber and notificationNumber come from fields, not from the EditTexts, so
		// they hold whatever the listeners last stored.
		MoneyTransferActivity.transferInfo.transactionNumber = transactionNumber;
		MoneyTransferActivity.transferInfo.notificationNumber = notificationNumber;
	}

	/**
	 * Rebuilds the transaction types from serviceTypes and empties the account types, which are
	 * refilled when a transaction type is chosen.
	 */
	final void populateTransactionTypes() {
		transactionTypeNames.clear();
		accountTypeNames.clear();
		accountSubtypes.clear();
		if (serviceTypes != null && serviceTypes.size() > 0) {
			for (int i = 0; i < serviceTypes.size(); i++) {
				transactionTypeNames.add(serviceTypes.get(i));
			}
		}
		transactionTypeAdapter.notifyDataSetChanged();
		accountTypeAdapter.notifyDataSetChanged();
		transactionTypeSpinner.setSelection(0);
	}

	private BroadcastReceiver listReceiver = new ListUpdateReceiver(this);

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.money_transfer_input_layout, container, false);

		// The lists are created before the adapters below because each ArrayAdapter wraps its
		// list, and later clear and add calls change what the spinners show.
		countryNames = new ArrayList();
		serviceTypes = new ArrayList();
		accountTypeNames = new ArrayList();
		accountSubtypes = new ArrayList();
		transactionTypeNames = new ArrayList();
		accountsByServiceType = new ArrayList();
		
		transactionNumberInput = (EditText) view.findViewById(R.id.transaction_number);
		amountInput = (EditText) view.findViewById(R.id.amount);
		notificationNumberInput = (EditText) view.findViewById(R.id.notification_number);

		countrySpinner = (Spinner) view.findViewById(R.id.country_name);
		countryAdapter = new ArrayAdapter(getActivity(), R.layout.simple_spinner_item, countryNames);
		countrySpinner.setAdapter(countryAdapter);

		transactionTypeSpinner = (Spinner) view.findViewById(R.id.transaction_type);
		transactionTypeAdapter = new ArrayAdapter(getActivity(), R.layout.simple_spinner_item, transactionTypeNames);
		transactionTypeSpinner.setAdapter(transactionTypeAdapter);
		
		accountTypeSpinner = (Spinner) view.findViewById(R.id.account_type);
		accountTypeAdapter = new ArrayAdapter(getActivity(), R.layout.simple_spinner_item, accountTypeNames);
		accountTypeSpinner.setAdapter(accountTypeAdapter);

		countrySpinner.setOnItemSelectedListener(new CountrySelectedListener(this));
		transactionTypeSpinner.setOnItemSelectedListener(new TransactionTypeSelectedListener(this));
		accountTypeSpinner.setOnItemSelectedListener(new AccountTypeSelectedListener(this));

		submitButton = (Button) view.findViewById(R.id.submit_button);
		submitButton.setOnClickListener(new SubmitClickListener(this));

		return view;
	}


	@Override
	public final void onResume() {
		super.onResume();
		
		// A new Handler is made on each resume, on the main thread.
		handler = new Handler();
		IntentFilter filter = new IntentFilter();
		filter.addAction("bank_list_action");
		filter.addAction("counrty_list_action");
		filter.addAction("login_success_action");
		// Unregistered in onDestroy, so the two must stay paired.
		getActivity().registerReceiver(listReceiver, filter);
		
		// Repopulating countries selects position 0, and the fields are then reset so a returning
		// user starts from an empty form.
		populateCountries();
		selectedCountryCode = 0;
		selectedTransactionIndex = 0;
		selectedAccountIndex = 0;
		transactionNumber = "";
		selectedAccountName = "";
		notificationNumber = "";
		
		transactionNumberInput.setText(transactionNumber);
		amountInput.setText("");
		notificationNumberInput.setText(notificationNumber);
	}


	@Override
	public final void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(listReceiver);
	}



}
