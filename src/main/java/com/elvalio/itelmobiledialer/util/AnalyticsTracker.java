/*
 * Stand-in for the analytics service, which is a host and not part of this code: the three
 * reports are only logged.
 */
package com.elvalio.itelmobiledialer.util;

import android.util.Log;

public class AnalyticsTracker {

    public static void trackScreen() {
        Log.d("AnalyticsTracker", "screen view");
    }

    public static void onActivityResumed() {
        Log.d("AnalyticsTracker", "activity resumed");
    }

    public static void onUserLeaving() {
        Log.d("AnalyticsTracker", "user leaving");
    }
}
