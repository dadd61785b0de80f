/*
 * Forwards a sharing icon's tap, with its grid position, through the adapter's fragment to its
 * listener's onOptionClicked.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class SharingIconClickListener implements View.OnClickListener {
	final MultimediaShareAdapter adapter;
	final int position;

	SharingIconClickListener(MultimediaShareAdapter shareAdapter, int iconPosition) {
		adapter = shareAdapter;
		position = iconPosition;
	}

	@Override
	public void onClick(View view) {
		adapter.fragment.listener.onOptionClicked(position);
	}
}
