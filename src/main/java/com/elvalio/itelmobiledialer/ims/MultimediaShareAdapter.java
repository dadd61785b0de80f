/*
 * Provides the grid of sharing options: camera, video, picture and collection. The icons come from
 * a fixed array, and each cell gets a click listener that carries the cell's position.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class MultimediaShareAdapter extends BaseAdapter {
	/**
	 * The array order defines the positions passed to SharingIconClickListener. Reordering it
	 * changes which action each icon triggers.
	 */
	public Integer[] icons = { R.drawable.device_access_camera,
			R.drawable.device_access_video, R.drawable.ic_content_picture,
			R.drawable.collections_collection };

	final MultimediaShareFragment fragment;
	private Context context;

	public MultimediaShareAdapter(MultimediaShareFragment multimediaShareFragment,
			Context context) {
		fragment = multimediaShareFragment;
		this.context = context;
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new view is inflated on each call, and convertView is not reused.
		View view = inflater.inflate(R.layout.multimedia_sharing_grid_item,
				parent, false);

		ImageButton sharingIcon = (ImageButton) view
				.findViewById(R.id.sharing_icon);
		sharingIcon.setImageResource(icons[position]);
		sharingIcon
				.setOnClickListener(new SharingIconClickListener(this, position));
		return view;
	}
}
