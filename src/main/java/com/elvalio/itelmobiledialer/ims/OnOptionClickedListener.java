package com.elvalio.itelmobiledialer.ims;

/** The sharing grid's host: option is the tapped icon's position, 0 photo to 3 file. */
interface OnOptionClickedListener {
	void onOptionClicked(int option);
}
