/*
 * Reports whether the running platform is at API level 8 or later, read from
 * Build.VERSION.SDK_INT.
 */
package com.elvalio.itelmobiledialer.asyncloading;

import android.os.Build;

public class VersionUtils {

    /** Environment.getExternalStoragePublicDirectory exists from API 8. */
    public static boolean hasPublicStorageDirectories() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }
}
