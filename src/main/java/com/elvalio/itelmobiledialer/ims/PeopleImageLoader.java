package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.util.HashMap;

/**
 * Sets the picker rows' contact photos. A photo is looked up once per number, a missing one too,
 * unless forceRefresh asks for a fresh lookup.
 */
final class PeopleImageLoader {
    final Context context;
    private HashMap photoCache = new HashMap();

    PeopleImageLoader(Context c) {
        context = c;
    }

    final void loadImage(String number, ImageView target, boolean forceRefresh) {
        Bitmap bitmap;
        if (forceRefresh || !photoCache.containsKey(number)) {
            bitmap = ContactLookup.lookupImage(context, number);
            photoCache.put(number, bitmap);
        } else {
            bitmap = (Bitmap) photoCache.get(number);
        }
        if (bitmap == null) {
            target.setImageResource(R.drawable.pic_phonebook_no_image);
        } else {
            target.setImageBitmap(bitmap);
        }
    }
}
