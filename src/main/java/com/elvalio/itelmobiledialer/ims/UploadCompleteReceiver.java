/*
 * Shows the newly uploaded profile picture in the status fragment's owner image.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UploadCompleteReceiver extends BroadcastReceiver {
	final StatusChangeFragment fragment;

	UploadCompleteReceiver(StatusChangeFragment statusChangeFragment) {
		fragment = statusChangeFragment;
	}

	// Registered for "uploadComplete" only: the uploaded picture is now the local profile image.
	@Override
	public void onReceive(Context context, Intent intent) {
		// Decoded down toward the view's current size; a view not laid out yet reports 0 and gets
		// the full-size picture.
		fragment.ownerImage.setImageBitmap(PictureUploader.decodeScaledBitmap(
				PictureUploader.getProfileImageFile(context, null).getAbsolutePath(),
				fragment.ownerImage.getHeight(), fragment.ownerImage.getWidth()));
	}
}
