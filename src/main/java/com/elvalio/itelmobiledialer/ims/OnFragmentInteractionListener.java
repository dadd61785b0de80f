package com.elvalio.itelmobiledialer.ims;

/** The sound recorder's host: audioPath is a finished recording's file. */
interface OnFragmentInteractionListener {
	void onFragmentInteraction(String audioPath);
}
