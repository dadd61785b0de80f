package com.elvalio.itelmobiledialer.mobilemoney;

/**
 * The transfer the input page collects and the confirm page shows.
 */
final class TransferInfo {
	String countryCode = "", accountType = "", transactionType = "", amount = "", transactionNumber = "", notificationNumber = "";
}
