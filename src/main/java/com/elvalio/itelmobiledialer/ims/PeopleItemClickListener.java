package com.elvalio.itelmobiledialer.ims;

import android.view.View;

/**
 * A tap anywhere on a picker row toggles its box, whose PeopleCheckListener records the choice.
 */
final class PeopleItemClickListener implements View.OnClickListener {
	final PeopleViewHolder holder;

	PeopleItemClickListener(PeopleSelectionAdapter peopleAdapter, PeopleViewHolder viewHolder) {
		holder = viewHolder;
	}

	@Override
	public void onClick(View view) {
		holder.selectBox.toggle();
	}
}
