package com.elvalio.itelmobiledialer.ims;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvalio.itelmobiledialer.asyncloading.DisplayUtils;
import com.elvalio.itelmobiledialer.util.Emoticon;

import java.util.List;

/** One emoticon image per grid cell; a tap hands the cell's position to the pad's host. */
final class EmoAdapter extends BaseAdapter {
	final EmoPadFragment fragment;
	final List emoticons;

	EmoAdapter(EmoPadFragment emoPadFragment, List list) {
		fragment = emoPadFragment;
		emoticons = list;
	}

	@Override
	public int getCount() {
		return emoticons.size();
	}

	@Override
	public Object getItem(int position) {
		return emoticons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = new ImageView(fragment.getActivity());
		// Cells are 50dp high, as wide as the pad's columns.
		image.setMinimumHeight(DisplayUtils.dpToPx(50.0f, fragment.getActivity()));
		image.setImageResource(((Emoticon) emoticons.get(position)).imageRes);
		image.setOnClickListener(new EmoItemClickListener(this, position));
		return image;
	}
}
