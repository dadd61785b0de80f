/*
 * Writes rate and duration text onto two labels of the dialer screen, each prefixed with its
 * localized label; as a Runnable it can be posted to a handler.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class RateDurationRunnable implements Runnable {

    final String rateText;
    final String durationText;
    final ITelMobileDialerGUI gui;

    RateDurationRunnable(ITelMobileDialerGUI gui, String s, String s1) {
        super();
        this.gui = gui;
        this.rateText = s;
        this.durationText = s1;
    }

    @Override
    public final void run() {
        // Label and value are joined with no separator, so any spacing must come from the string
        // resource or from the value itself.
        gui.rateView.setText(gui.getString(R.string.rate) + rateText);
        gui.durationView.setText(gui.getString(R.string.duration) + durationText);
    }
}
