package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.Arrays;
import java.util.List;

/**
 * The emoticons, in the order the emoticon pad shows them: a pad position is an index into
 * emoticons. The images are platform drawables; no symbol is part of another.
 */
public final class EmoticonList {
    public static List emoticons = Arrays.asList(new Emoticon[]{
            new Emoticon(":)", android.R.drawable.presence_online),
            new Emoticon(";)", android.R.drawable.presence_away),
            new Emoticon(":(", android.R.drawable.presence_busy),
            new Emoticon(":|", android.R.drawable.presence_offline),
            new Emoticon("(*)", android.R.drawable.star_on),
            new Emoticon("(i)", android.R.drawable.ic_dialog_info),
            new Emoticon("(!)", android.R.drawable.ic_dialog_alert)});

    /** The text with each emoticon symbol shown as its image. A null text gives null. */
    public static CharSequence getSmileyText(Context context, String text) {
        if (text == null) {
            return null;
        }
        Spannable spannable = new SpannableString(text);
        for (int i = 0; i < emoticons.size(); i++) {
            Emoticon emoticon = (Emoticon) emoticons.get(i);
            int index = text.indexOf(emoticon.symbol);
            while (index >= 0) {
                spannable.setSpan(new ImageSpan(context, emoticon.imageRes), index,
                        index + emoticon.symbol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = text.indexOf(emoticon.symbol, index + emoticon.symbol.length());
            }
        }
        return spannable;
    }
}
