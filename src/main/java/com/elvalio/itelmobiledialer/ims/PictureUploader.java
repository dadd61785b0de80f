package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.elvalio.itelmobiledialer.util.ContactLookup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads the user's profile picture to the profile-picture server (PUT of the picture's bytes to
 * the base URL plus "/" and the username, with the user's credentials as Basic auth) off the main
 * thread. Only an accepted upload is kept as the local profile image and announced with the local
 * broadcast "uploadComplete", on which StatusChangeFragment shows it. One instance uploads once.
 */
public final class PictureUploader extends AsyncTask<Void, Void, Boolean> {
	final Context context;
	String baseUrl;
	String username;
	String password;
	String imagePath;

	PictureUploader(Context context) {
		this.context = context;
	}

	void uploadProfilePicture(String baseUrl, ImageView target, String username,
			String password, String imagePath) {
		this.baseUrl = baseUrl;
		this.username = username;
		this.password = password;
		this.imagePath = imagePath;
		execute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			byte[] picture = readFile(imagePath);
			HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/"
					+ username).openConnection();
			connection.setRequestMethod("PUT");
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(picture.length);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(
					(username + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP));
			OutputStream out = connection.getOutputStream();
			out.write(picture);
			out.close();
			int responseCode = connection.getResponseCode();
			connection.disconnect();
			if (responseCode / 100 != 2) {
				Log.e("Jdoe", "Profile picture upload refused " + responseCode);
				return false;
			}
			FileOutputStream localCopy = new FileOutputStream(getProfileImageFile(context, null));
			localCopy.write(picture);
			localCopy.close();
			return true;
		} catch (IOException e) {
			Log.e("Jdoe", "Profile picture upload failed " + e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean uploaded) {
		if (uploaded) {
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("uploadComplete"));
		}
	}

	private static byte[] readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, count);
		}
		in.close();
		return bytes.toByteArray();
	}

	/** The user's own local profile image (the callers pass no number). The file may not exist. */
	static File getProfileImageFile(Context context, String number) {
		return new File(context.getFilesDir(), "profile_owner");
	}

	/**
	 * Decodes the picture at path, halved while it stays at least the requested size. Null when
	 * the file is missing; a size of 0 (a view not laid out yet) decodes at full size.
	 */
	public static Bitmap decodeScaledBitmap(String path, int reqHeight, int reqWidth) {
		if (!new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (reqHeight > 0 && reqWidth > 0
				&& options.outHeight / (sampleSize * 2) >= reqHeight
				&& options.outWidth / (sampleSize * 2) >= reqWidth) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The contact's photo scaled to w x h, or null when the contact has none. */
	static Bitmap getContactPhoto(Context context, String number, int w, int h) {
		Bitmap photo = ContactLookup.lookupImage(context, number);
		return photo == null ? null : Bitmap.createScaledBitmap(photo, w, h, true);
	}
}
