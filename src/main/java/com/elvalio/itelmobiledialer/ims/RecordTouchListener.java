package com.elvalio.itelmobiledialer.ims;

import android.view.MotionEvent;
import android.view.View;

/** Records while the mic is held: down starts, up or cancel stops (and sends, from a second on). */
final class RecordTouchListener implements View.OnTouchListener {
	final RecordingFragment fragment;

	RecordTouchListener(RecordingFragment recordingFragment) {
		fragment = recordingFragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			RecordingFragment.startRecording(fragment);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			RecordingFragment.stopRecording(fragment);
		}
		return true;
	}
}
