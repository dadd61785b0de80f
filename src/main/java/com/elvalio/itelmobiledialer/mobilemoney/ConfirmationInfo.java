package com.elvalio.itelmobiledialer.mobilemoney;

/**
 * Cost and message of the pending transfer, filled by SubmitClickListener.
 */
final class ConfirmationInfo {
	String cost = "", message = "";
}
