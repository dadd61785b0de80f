/*
 * Shows a confirmation screen for a money transfer, filled from the static transferInfo and
 * confirmationInfo on MoneyTransferActivity, and prepares a password dialog without showing it.
 * ConfirmClickListener and BackClickListener handle the two page buttons, and the dialog's OK
 * button goes to PasswordVerifyClickListener. That listener reads passwordInput, passwordDialog,
 * handler and context from this fragment, so onCreateView must have run before it fires. The
 * static progressDialog is shared with PasswordVerifyClickListener, which creates it, and
 * ProcessingTimeoutTask, which dismisses it.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

public final class MoneyTransferConfirmFragment extends Fragment {

	/**
	 * Static so that PasswordVerifyClickListener and ProcessingTimeoutTask reach the same dialog
	 * through the class, not through a fragment instance.
	 */
	public static ProgressDialog progressDialog = null;
	Dialog passwordDialog;
	EditText passwordInput;
	Context context;
	Handler handler;
	
	private TextView countryNameView,transactionTypeView,accountTypeView,transactionNumberView,amountView,costView,notificationNumberView,messageView;
	private Button confirmButton,backButton,okButton;

	/**
	 * Scans countryList in order and returns the name of the first entry whose code, written as a
	 * decimal string, equals countryCode; returns "" when nothing matches or the list is empty.
	 */
	private static String lookupName(String countryCode) {
		String countryName = "";
		for (int i = 0; i < MoneyTransferActivity.countryList.size(); ++i) {
			// Both sides are decimal strings: the input fragment stores countryCode as "" +
			// selectedCountryCode, so code 237 becomes "237" and matches here.
			if (("" + ((CountryInfo) MoneyTransferActivity.countryList.get(i)).getCode()).equals(countryCode)) {
				countryName = ((CountryInfo) MoneyTransferActivity.countryList.get(i)).getName();
				break;
			}
		}
	
		return countryName;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.money_transfer_confirmation_page_layout, container, false);

		// Created in onCreateView on the main thread, so it is bound to the main looper;
		// PasswordVerifyClickListener posts the 60-second timeout on it.
		handler = new Handler();
		countryNameView = (TextView) view.findViewById(R.id.country_name);
		messageView = (TextView) view.findViewById(R.id.money_transfer_confirmation_message_holder);
		transactionTypeView = (TextView) view.findViewById(R.id.transaction_type);
		accountTypeView = (TextView) view.findViewById(R.id.account_type);
		transactionNumberView = (TextView) view.findViewById(R.id.transaction_number);
		amountView = (TextView) view.findViewById(R.id.amount);
		costView = (TextView) view.findViewById(R.id.cost);
		notificationNumberView = (TextView) view.findViewById(R.id.notification_number);

		confirmButton = (Button) view.findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		backButton = (Button) view.findViewById(R.id.back_button);
		backButton.setOnClickListener(new BackClickListener(this));

		// Built here but only dismissed in the shown code; its layout is inflated with a null
		// parent because the dialog has no parent view.
		passwordDialog = new Dialog(getActivity(), R.style.ThemeTransparent);
		passwordDialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.money_transfer_password_verfication_layout, null));
		passwordInput = (EditText) passwordDialog.findViewById(R.id.confirmation_password);
		okButton = (Button) passwordDialog.findViewById(R.id.ok_button);
		okButton.setOnClickListener(new PasswordVerifyClickListener(this));

		// These fields are read as they stand, so MoneyTransferInputFragment.fillTransferInfo and
		// the confirmation data must already be set before this page is created.
		transactionTypeView.setText(MoneyTransferActivity.transferInfo.transactionType);
		accountTypeView.setText(MoneyTransferActivity.transferInfo.accountType);
		transactionNumberView.setText(MoneyTransferActivity.transferInfo.transactionNumber);
		amountView.setText(MoneyTransferActivity.transferInfo.amount);
		costView.setText(MoneyTransferActivity.confirmationInfo.cost);
		notificationNumberView.setText(MoneyTransferActivity.transferInfo.notificationNumber);
		messageView.setText(MoneyTransferActivity.confirmationInfo.message);
		countryNameView.setText(lookupName(MoneyTransferActivity.transferInfo.countryCode));
		
		// Kept so ProcessingTimeoutTask can show its toast through this fragment's activity.
		context = getActivity();

		return view;
	}
	
	
}
