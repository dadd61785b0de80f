/*
 * One country-list entry: its code parsed from the broadcast, such as 880, and name.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

final class CountryInfo {
	private final int code;
	private final String name;

	CountryInfo(int code, String name) {
		this.code = code;
		this.name = name;
	}

	final int getCode() {
		return code;
	}

	final String getName() {
		return name;
	}
}
