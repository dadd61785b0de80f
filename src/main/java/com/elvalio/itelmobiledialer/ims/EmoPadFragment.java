/*
 * Shows the EmoticonList emoticons in a grid whose column count is fitted to the screen width, and
 * requires the host activity to implement EmoClickListener. onAttach runs before onCreateView, so
 * listener is already set when the EmoAdapter, which receives this fragment, is built.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elvalio.itelmobiledialer.util.EmoticonList;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

public final class EmoPadFragment extends Fragment {

    /**
     * Host activity cast to the callback type in onAttach; package-private so other classes in
     * this package can reach it.
     */
    EmoClickListener listener;

    private GridView emoGrid;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedState) {

        final View v = inflater.inflate(R.layout.fragment_emo_pad, viewGroup, false);

        emoGrid = (GridView) v.findViewById(R.id.emo_pad_grid);
        int width = 0;
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Display.getSize exists only from API 13; older releases offer only getWidth.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();
        }
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final float scale = metrics.density;
        int gridItemWidth = 50;
        // Turns the pixel width into the number of 50dp cells that fit, e.g. 720px at density 2.0
        // gives 720 / 100 = 7 columns; the int cast truncates, so a screen narrower than one cell
        // yields 0.
        width = (int) (width / (gridItemWidth * scale));
        emoGrid.setNumColumns(width);
        EmoAdapter adapter = new EmoAdapter(this, EmoticonList.emoticons);
        emoGrid.setAdapter(adapter);

        return v;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Rethrown with the activity named, so a host without the interface fails at attach
            // time.
            listener = (EmoClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnEmoClickListener");
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
