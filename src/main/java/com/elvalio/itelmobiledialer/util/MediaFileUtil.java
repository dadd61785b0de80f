package com.elvalio.itelmobiledialer.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class MediaFileUtil {

	/**
	 * Creates an empty "JPEG_<GMT yyyyMMdd_HHmmss>_<random>.jpg" file in the public pictures
	 * directory, for the camera to write into.
	 */
	public static File createImageFile() throws IOException {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!picturesDir.exists()) {
			picturesDir.mkdir();
		}
		return File.createTempFile("JPEG_" + format.format(new Date()) + "_", ".jpg", picturesDir);
	}
}
