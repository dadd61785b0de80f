/*
 * Updates the call screen from broadcasts that carry one of several extras, checked in priority
 * order: display_duration, then display_status, then call_finish or stop_dialogue. Duration
 * changes refresh the timer text and, every few changes, the link-quality display. Status strings
 * switch layouts, start media quality monitoring and push the stored speaker choice again.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvalio.itelmobiledialer.media.MediaQualityMonitor;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class CallStatusReceiver extends BroadcastReceiver {

    final CallFrameGUIActivity activity;

    CallStatusReceiver(CallFrameGUIActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String timeStr = intent.getStringExtra("display_duration");
        // Only a changed time string counts as a tick, so repeated broadcasts with the same text
        // do not advance qualityCounter.
        if (timeStr != null) {
            if (!timeStr.equals(this.activity.timerView.getText().toString())) {
                this.activity.timerView.setText(timeStr);
                // When the counter reaches 5, quality is refreshed and the counter is reset; the
                // increment below then runs on the reset value.
                if (this.activity.qualityCounter == 5) {
                    CallFrameGUIActivity.updateLinkQuality(this.activity);
                    CallFrameGUIActivity.resetQualityCounter(this.activity);
                }
                this.activity.qualityCounter++;
            }
        } else {
            String stateStr = intent.getStringExtra("display_status");
            if (stateStr != null) {
                this.activity.statusView.setText(stateStr);
                // Status text is matched against localized resource strings, case-insensitively
                // for connected and call_progressing but exactly for call_end.
                if (stateStr.equalsIgnoreCase(this.activity.getString(R.string.connected)))
                    this.activity.showOutgoingLayout();
                else if(stateStr.equals(this.activity.getString(R.string.call_end)))
                    this.activity.hideQualityBar();
                if (stateStr.equalsIgnoreCase(this.activity.getString(R.string.connected))) {
                    MediaQualityMonitor.start();
                    this.activity.qualityBar.setVisibility(View.VISIBLE);
                    // The static speakerOn choice is applied again each time the call reaches the
                    // connected or progressing state.
                    CallFrameGUIActivity.setSpeaker(this.activity, CallFrameGUIActivity.speakerOn);
                }
                if (stateStr.equalsIgnoreCase(this.activity.getString(R.string.call_progressing))) {
                    CallFrameGUIActivity.setSpeaker(this.activity, CallFrameGUIActivity.speakerOn);
                }

            } else {
                // Either end extra hides the quality bar; its value is only checked for null.
                String callId = intent.getStringExtra("call_finish");
                if(callId!=null)
                    this.activity.hideQualityBar();
                callId=intent.getStringExtra("stop_dialogue");
                if(callId!=null)
                    this.activity.hideQualityBar();
            }
        }
    }
}
