package com.elvalio.itelmobiledialer.mobilemoney;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.util.ArrayList;

/**
 * Hosts the input page and, after submit, the confirm page in one container. The confirm page goes
 * on the back stack, so the back button returns to the input page.
 */
public class MoneyTransferActivity extends FragmentActivity {

	/** CountryInfo entries, filled from the engine's country list broadcast. */
	static ArrayList countryList = new ArrayList();
	static TransferInfo transferInfo = new TransferInfo();
	static ConfirmationInfo confirmationInfo = new ConfirmationInfo();
	static boolean transferInProgress = false;
	/** The fee of each service type, parallel to the input page's serviceTypes. */
	static ArrayList serviceFees = new ArrayList();

	/** Base URL of the money server, kept in the "MobileDialer" preferences. */
	static String serverUrl(Context context) {
		return context.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE).getString("money_server_url", "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money_transfer_activity_layout);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.money_transfer_container, new MoneyTransferInputFragment(), "input").commit();
		}
	}

	final void showConfirmPage() {
		getSupportFragmentManager().beginTransaction().replace(R.id.money_transfer_container, new MoneyTransferConfirmFragment(), "confirm").addToBackStack(null).commit();
	}

	final void showInputPage() {
		getSupportFragmentManager().popBackStack();
	}
}
