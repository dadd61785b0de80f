package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/** Small helpers: call durations, joining numbers and the status bar height. */
public class ImageFileUtil {

    /** Seconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(long seconds) {
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** The callthrough rows' form: minutes and seconds, e.g. "2m 05s". */
    public static CharSequence formatDurationAlt(long seconds) {
        return String.format(Locale.US, "%dm %02ds", seconds / 60, seconds % 60);
    }

    public static String join(String separator, String[] parts) {
        return TextUtils.join(separator, parts);
    }

    /** The status bar height in px; 0 when the platform has no such dimension. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
