/*
 * Lets the user set a presence status and a status note, and change the profile picture. Picking
 * one of the four status checks updates the check group and the label. postStatus then saves both
 * values in the "MobileDialer" preferences and sends a local "dialerguiintent" broadcast. The note
 * is edited in a dialog whose listeners take this fragment. The picture comes from a chooser
 * offering gallery and camera apps; its result comes back to onActivityResult under request code
 * 100, which resolves the file path and passes it to PictureUploader with the stored username and
 * password.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.afilechooser.FilePathUtils;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.itelmobiledialer.util.EmoticonList;
import com.elvalio.itelmobiledialer.util.MediaFileUtil;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class StatusChangeFragment extends Fragment implements
		View.OnClickListener {

	private ViewGroup rootView = null;
	ImageView ownerImage;
	TextView statusText;
	private TextView currentStateText;
	private CheckedTextView availableCheck;
	private CheckedTextView busyCheck;
	private CheckedTextView awayCheck;
	private CheckedTextView offlineCheck;
	private LinearLayout statusLayout;
	/**
	 * Holds "available", "busy", "away" or "closed"; selectStatus sets it and postStatus saves it.
	 */
	private String presenceStatus = "";
	private String statusNote = "";
	/**
	 * The check that is currently on. selectStatus compares against it so that picking the same
	 * status again does not toggle it off.
	 */
	private CheckedTextView selectedCheck = null;
	private SharedPreferences preferences;
	/**
	 * Created with the fragment but registered only in onCreateView, so it gets broadcasts only
	 * while a view exists.
	 */
	private BroadcastReceiver uploadReceiver = new UploadCompleteReceiver(this);
	/**
	 * Shared by showImageSourceChooser, which sets it as the camera output, and onActivityResult,
	 * which reads it or deletes its file.
	 */
	Uri imageUri;
	private String imagePath;
	private String username;
	private String password;

	// Offers the camera apps next to the gallery picker; a camera shot is written to imageUri
	static void showImageSourceChooser(StatusChangeFragment fragment) {
		// If creating the file fails, imageUri is null: the camera intents get no output and a shot
		// counts as no image selected.
		try {
			fragment.imageUri = Uri.fromFile(MediaFileUtil.createImageFile());
		} catch (IOException e) {
			fragment.imageUri = null;
			Log.e("Jdoe", "Expetion creating Image File " + e);
			e.printStackTrace();
		}
		// Builds one capture intent per camera activity found, each pinned to that activity's
		// component and package and carrying the same output Uri.
		List<Intent> cameraIntents = new ArrayList<>();
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		for (ResolveInfo info : fragment.getActivity().getPackageManager()
				.queryIntentActivities(captureIntent, 0)) {
			String packageName = info.activityInfo.packageName;
			Intent intent = new Intent(captureIntent);
			intent.setComponent(new ComponentName(info.activityInfo.packageName,
					info.activityInfo.name));
			intent.setPackage(packageName);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.imageUri);
			cameraIntents.add(intent);
		}
		Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
		Intent chooser = Intent.createChooser(galleryIntent, "Select Source");
		// The camera intents appear as extra chooser entries beside the apps that answer the
		// gallery request. Request code 100 must match the check in onActivityResult.
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
				cameraIntents.toArray(new Parcelable[0]));
		fragment.startActivityForResult(chooser, 100);
	}

	/**
	 * Returns false for a null path as well as for a failed delete; the callers ignore the result.
	 */
	private static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}

	/**
	 * Maps a check id to its check, its stored status word and its presence icon. An unknown id
	 * returns before any state changes.
	 */
	private void selectStatus(int checkId) {
		CheckedTextView selectedItem = null;
		int presenceIcon = 0;

		CheckedTextView[] statusList = new CheckedTextView[] { availableCheck,
				busyCheck, awayCheck, offlineCheck };
		int len = statusList.length;

		switch (checkId) {
		case R.id.ims_status_available_chek:
			selectedItem = availableCheck;
			presenceStatus = "available";
			presenceIcon = android.R.drawable.presence_online;
			break;
		case R.id.ims_status_busy_chek:
			selectedItem = busyCheck;
			presenceStatus = "busy";
			presenceIcon = android.R.drawable.presence_busy;
			break;
		case R.id.ims_status_away_chek:
			selectedItem = awayCheck;
			presenceStatus = "away";
			presenceIcon = android.R.drawable.presence_away;
			break;
		case R.id.ims_status_offline_chek:
			selectedItem = offlineCheck;
			presenceStatus = "closed";
			presenceIcon = android.R.drawable.presence_offline;
			break;
		default:
			return;
		}

		// Unchecks every other check that is on, comparing both the object and its view id.
		for (int i = 0; i < len; i++) {
			if (statusList[i] != selectedItem
					&& selectedItem.getId() != statusList[i].getId()) {
				if (statusList[i].isChecked()) {
					statusList[i].toggle();
				}
			}
		}
		// Toggling only on a change keeps a re-clicked status checked. Clicking busy while busy is
		// already selected skips the toggle, which would otherwise uncheck it.
		if (selectedCheck != selectedItem) {
			selectedItem.toggle();
			selectedCheck = selectedItem;
		}

		// The current-state line copies the chosen check's text and shows its presence icon at the
		// right end.
		currentStateText.setText(selectedItem.getText().toString());
		currentStateText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				presenceIcon, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = (ViewGroup) inflater.inflate(
				R.layout.ims_status_change_new_layout, null);

		preferences = getActivity().getSharedPreferences(
				"MobileDialer", Context.MODE_PRIVATE);

		username = preferences.getString("username", "");
		password = preferences.getString("password", "");
		statusText = (TextView) rootView
				.findViewById(R.id.ims_status_textview);
		currentStateText = (TextView) rootView
				.findViewById(R.id.ims_status_current_state);

		// The saved status picks the first check. A value other than the four known words selects
		// no check and stays in presenceStatus.
		presenceStatus = preferences.getString("presence_status", "available");
		availableCheck = (CheckedTextView) rootView
				.findViewById(R.id.ims_status_available_chek);
		availableCheck.setOnClickListener(this);

		busyCheck = (CheckedTextView) rootView
				.findViewById(R.id.ims_status_busy_chek);
		busyCheck.setOnClickListener(this);

		awayCheck = (CheckedTextView) rootView
				.findViewById(R.id.ims_status_away_chek);
		awayCheck.setOnClickListener(this);

		offlineCheck = (CheckedTextView) rootView
				.findViewById(R.id.ims_status_offline_chek);
		offlineCheck.setOnClickListener(this);

		if (presenceStatus.equals("available")) {
			selectStatus(R.id.ims_status_available_chek);
		} else if (presenceStatus.equals("busy")) {
			selectStatus(R.id.ims_status_busy_chek);
		} else if (presenceStatus.equals("away")) {
			selectStatus(R.id.ims_status_away_chek);
		} else if (presenceStatus.equals("closed")) {
			selectStatus(R.id.ims_status_offline_chek);
		}

		statusLayout = (LinearLayout) rootView
				.findViewById(R.id.ims_status_layout);
		statusLayout.setOnClickListener(this);

		statusText.setText(EmoticonList.getSmileyText(getActivity(), preferences
				.getString("presence_note", "")));

		ownerImage = (ImageView) rootView.findViewById(R.id.ownerImage);
		// The picture falls back in order: the decoded profile image file, then the device owner's
		// contact photo, then the placeholder image.
		File f = PictureUploader.getProfileImageFile(getActivity(), null);
		Bitmap b = null;
		b = PictureUploader.decodeScaledBitmap(f.getAbsolutePath(),
				ownerImage.getHeight(), ownerImage.getWidth());
		if (b != null) {
			ownerImage.setImageBitmap(b);
		} else {
			Uri contactImage = ContactLookup
					.getOwnerPhotoUri(getActivity());
			if (contactImage != null) {
				ownerImage.setImageURI(contactImage);
			} else {
				ownerImage.setImageResource(R.drawable.pic_phonebook_no_image);
			}
		}

		ImageView uploadImage = (ImageView) rootView
				.findViewById(R.id.upload_image);
		// Hidden when no upload URL is configured; the click listener is still attached.
		if (SIPProvider.getInstance().profilePictureBaseUrl.isEmpty()) {
			uploadImage.setVisibility(View.GONE);
		}
		uploadImage.setOnClickListener(new UploadImageClickListener(this));

		// This registration is paired with the unregister call in onDestroyView.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(uploadReceiver, new IntentFilter("uploadComplete"));

		return rootView;
	}

	/**
	 * Saves the note and status with commit, which writes before returning, so the values are
	 * stored before the broadcast below goes out.
	 */
	public void postStatus() {
		statusNote = statusText.getText().toString();
		preferences.edit()
				.putString("presence_note", statusNote)
				.putString("presence_status", presenceStatus).commit();

		Intent publishIntent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		// The extra is an empty array; the status and note travel only through the preferences
		// written above.
		String[] intentStr = new String[0];
		publishIntent.putExtra("changestatus", intentStr);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(publishIntent);

		statusText.setTextKeepState(EmoticonList.getSmileyText(getActivity(), statusNote));
		Toast.makeText(getActivity(), R.string.status_posted, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				Log.d("Jdoe", "On activity result");
				// With no data Intent, the result counts as a camera shot, since the capture wrote
				// to imageUri. With data, only the capture action marks a camera result, and a
				// null action means the gallery.
				boolean isCamera = true;
				if (data != null) {
					String action = data.getAction();
					isCamera = (action == null) ? false : action
							.equals(MediaStore.ACTION_IMAGE_CAPTURE);
				}
				Uri selectedImageUri = null;
				if (isCamera) {
					selectedImageUri = imageUri;
				} else {
					selectedImageUri = (data == null) ? null : data.getData();
					// A gallery pick leaves the file made for the camera unused, so that file is
					// deleted here.
					deleteFile(FilePathUtils.getPath(getActivity(), imageUri));
				}
				Log.d("Jdoe", "Image uri " + selectedImageUri);
				if (selectedImageUri != null) {
					imagePath = FilePathUtils.getPath(getActivity(), selectedImageUri);
					// The upload runs only when the Uri resolves to the path of an existing file;
					// otherwise a toast says the path could not be resolved.
					if(imagePath == null || !new File(imagePath).exists()) {
						Toast.makeText(
								getActivity(),
								R.string.selected_file_path_could_not_be_resolved,
								Toast.LENGTH_SHORT).show();
					} else {
						PictureUploader pictureUploader = new PictureUploader(getActivity());
						// The uploader gets the base URL from SIPProvider, ownerImage, and the
						// credentials read in onCreateView.
						pictureUploader.uploadProfilePicture(SIPProvider.getInstance().profilePictureBaseUrl.toString(),
								ownerImage, username, password, imagePath);
					}
					
					
				} else {
					Toast.makeText(getActivity(),
							R.string.no_image_was_selected,
							Toast.LENGTH_SHORT).show();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// A cancel also deletes the prepared camera file; any other result code does
				// nothing.
				Toast.makeText(getActivity(),
						R.string.no_image_was_selected, Toast.LENGTH_SHORT)
						.show();
				deleteFile(FilePathUtils
						.getPath(getActivity(), imageUri));
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView, so each new view registers the receiver
		// afresh.
		LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(uploadReceiver);
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the note area opens an editor limited to 500 characters, with the cursor at the
		// end. The OK listener gets this fragment and the EditText; the cancel listener gets this
		// fragment.
		case R.id.ims_status_layout:
			AlertDialog.Builder statusDialog = new AlertDialog.Builder(getActivity());
			statusDialog.setTitle(R.string.set_status);
			EditText edit = new EditText(getActivity());
			edit.setText(statusText.getText().toString());
			edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
			edit.setSelection(edit.getText().toString().length());
			statusDialog.setView(edit);
			statusDialog.setPositiveButton(R.string.ok_button,
					new StatusNoteConfirmListener(this, edit));

			statusDialog.setNegativeButton(R.string.cancel,
					new StatusNoteCancelListener(this));
			statusDialog.create().show();

			break;

		// Only the four status checks and the note layout use this listener, so any other id is a
		// status check, and the pick is posted at once.
		default:
			int id = view.getId();
			selectStatus(id);
			postStatus();
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides any soft keyboard from the status text's window when the fragment pauses.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(statusText.getWindowToken(), 0);
	}
}
