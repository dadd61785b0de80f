/*
 * Shows the multimedia sharing grid and holds the host activity as its option-click listener. The
 * cells receive this fragment through MultimediaShareAdapter.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

public final class MultimediaShareFragment extends Fragment {

	OnOptionClickedListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_multimedia_share,
				container, false);

		GridView multimediaSharingGridView = (GridView) rootView
				.findViewById(R.id.multimedia_share_grid_view);
		multimediaSharingGridView.setAdapter(new MultimediaShareAdapter(this,
				getActivity()));

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnOptionClickedListener. Otherwise attaching fails
			// with a ClassCastException that names the host.
			listener = (OnOptionClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(getHost().toString()
					+ " must implement OnOptionClickedListener");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
