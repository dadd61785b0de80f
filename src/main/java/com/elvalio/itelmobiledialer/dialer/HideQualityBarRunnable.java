package com.elvalio.itelmobiledialer.dialer;

import android.view.View;

final class HideQualityBarRunnable implements Runnable {

    final CallFrameGUIActivity activity;

    private HideQualityBarRunnable(CallFrameGUIActivity activity) {
        this.activity = activity;
    }

    // Hides the bar again once a status update that was already on its way has been shown.
    @Override
    public final void run() {
        activity.qualityBar.setVisibility(View.INVISIBLE);
    }

    HideQualityBarRunnable(CallFrameGUIActivity activity, byte unused) {
        this(activity);
    }
}
