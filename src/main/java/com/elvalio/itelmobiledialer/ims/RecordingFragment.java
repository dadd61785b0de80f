/*
 * Records voice notes while the mic button is held. RecordTouchListener calls startRecording and
 * stopRecording, which share the recorder, outputFile and startTime fields. A recording of at
 * least one second is passed to the host listener by absolute path; a shorter one is deleted.
 * Pausing the fragment cancels any recording still running.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class RecordingFragment extends Fragment {

	/**
	 * The recorder field is non-null only while a recording is running. stopRecording and onPause
	 * clear it after release.
	 */
	ImageView micButton;
	MediaRecorder recorder = null;
	File outputFile = null;
	OnFragmentInteractionListener listener;
	/**
	 * Holds the start timestamp while recording; stopRecording then reuses it for the elapsed
	 * milliseconds.
	 */
	long startTime = 0;

	static void startRecording(RecordingFragment fragment) {
		Log.d("Recorder", "start recording");
		fragment.micButton.setImageResource(R.drawable.ic_audiorecord_stop);
		fragment.recorder = new MediaRecorder();
		// MediaRecorder needs this order: source, output format, output file, encoder, prepare,
		// then start.
		fragment.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		fragment.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

		// The name is a timestamp, for example RECORDING_yyyyMMdd_HHmmss.3ga, so each recording
		// started in a new second gets its own file.
		String fileName = "RECORDING_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
				+ ".3ga";
		File directory = new File(Environment.getExternalStorageDirectory()
				+ "/Recordings");
		if (!directory.exists()) {
			// mkdir creates only the single Recordings directory under external storage.
			directory.mkdir();
		}
		fragment.outputFile = new File(directory, fileName);

		fragment.recorder.setOutputFile(fragment.outputFile.getAbsolutePath());
		fragment.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
			fragment.recorder.prepare();
		} catch (IOException e) {
			Log.e("Recorder", "prepare() failed");
			// Nothing records, so lifting the finger then stops nothing and sends nothing.
			fragment.recorder.release();
			fragment.recorder = null;
			return;
		}
		fragment.recorder.start();
		// The start time is taken only after start succeeds, so a failed prepare leaves it
		// unchanged.
		fragment.startTime = System.currentTimeMillis();
	}

	static void stopRecording(RecordingFragment fragment) {
		Log.d("Recorder", "stop recording");
		try {
			// Example: started at 10,000 ms and stopped at 10,600 ms gives 600. That is under
			// 1000, so the file is deleted and nothing is sent.
			fragment.startTime = System.currentTimeMillis() - fragment.startTime;
			fragment.micButton.setImageResource(R.drawable.ic_audiorecord_start);
			try {
				fragment.recorder.stop();
			} catch (RuntimeException stopFailed) {
				// Stop fails when no data was recorded yet: the file is discarded as too short.
				fragment.startTime = 0;
			}
			fragment.recorder.release();
			fragment.recorder = null;
			// recordings shorter than one second are discarded
			if (fragment.startTime < 1000) {
				if (fragment.outputFile != null && fragment.outputFile.exists()) {
					fragment.outputFile.delete();
				}
			} else if (fragment.listener != null) {
				fragment.listener.onFragmentInteraction(fragment.outputFile.getAbsolutePath());
			}
			// Reset so the next recording starts from a clean duration.
			fragment.startTime = 0;
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_sound_recorder,
				container, false);

		micButton = (ImageView) rootView.findViewById(R.id.recordSound);

		micButton.setOnTouchListener(new RecordTouchListener(this));
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			// The host activity must implement OnFragmentInteractionListener to receive finished
			// recording paths.
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// With the listener cleared, a later stopRecording keeps a long recording but reports it
		// to no one.
		listener = null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		android.util.Log.d("Recorder", "Audio recorder dialog on Pause");
		// A recording still running when the fragment pauses is cancelled. A stop that fails
		// deletes the partial file, and the recorder is always released.
		if (recorder != null) {
			android.widget.Toast.makeText(getActivity(), R.string.recording_cancelled,
					android.widget.Toast.LENGTH_SHORT).show();

			try {
				recorder.stop();
			} catch (RuntimeException runtimeException) {
				if ((outputFile != null) && outputFile.exists()) {
					outputFile.delete();
				}
				runtimeException.printStackTrace();
			}

			recorder.release();
			recorder = null;
		}
	}

}
