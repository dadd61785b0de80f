/*
 * Passes one emoticon cell's tap to the pad's host, with the position fixed when
 * EmoAdapter.getView built the cell.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class EmoItemClickListener implements View.OnClickListener {
	final EmoAdapter adapter;
	final int position;

	EmoItemClickListener(EmoAdapter emoAdapter, int itemPosition) {
		adapter = emoAdapter;
		position = itemPosition;
	}

	@Override
	public void onClick(View view) {
		adapter.fragment.listener.onEmoClicked(position);
	}
}
