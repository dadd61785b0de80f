package com.elvalio.itelmobiledialer.asyncloading;

import android.content.Context;

public class DisplayUtils {

    /** Density-independent pixels to pixels, rounded: 150 dp at density 3.0 gives 450. */
    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
