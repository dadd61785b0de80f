package com.elvalio.itelmobiledialer.ims;

/** The emoticon pad's host: position is the tapped emoticon's index in EmoticonList.emoticons. */
interface EmoClickListener {
	void onEmoClicked(int position);
}
