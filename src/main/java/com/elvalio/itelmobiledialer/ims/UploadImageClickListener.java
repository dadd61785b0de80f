/*
 * Forwards a tap to StatusChangeFragment's static showImageSourceChooser for the fragment it was
 * built with.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class UploadImageClickListener implements View.OnClickListener {
	final StatusChangeFragment fragment;

	UploadImageClickListener(StatusChangeFragment statusChangeFragment) {
		fragment = statusChangeFragment;
	}

	@Override
	public void onClick(View view) {
		StatusChangeFragment.showImageSourceChooser(fragment);
	}
}
