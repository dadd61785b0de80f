/*
 * Runnable that puts a contact photo for one phone number into a row holder's image view. A number
 * missing from the adapter's imageCache is looked up through ContactLookup and cached, even when
 * the lookup returns null. A null bitmap falls back to the placeholder image.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.graphics.Bitmap;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class ContactImageTask implements Runnable {
    final CallLogAdapter adapter;
    final String number;
    final CallLogHolder holder;

    ContactImageTask(CallLogAdapter adapter, String number, CallLogHolder holder) {
        this.adapter = adapter;
        this.number = number;
        this.holder = holder;
    }

    @Override
    public final void run() {
        Bitmap bitmap;
        if (!adapter.imageCache.containsKey(this.number)) {
            bitmap = com.elvalio.itelmobiledialer.util.ContactLookup.lookupImage(adapter.fragment.getActivity(), this.number);
            adapter.imageCache.put(this.number, bitmap);
        } else {
            bitmap = (Bitmap) adapter.imageCache.get(this.number);
        }
        if (bitmap == null) {
            this.holder.contactImage.setImageResource(R.drawable.pic_phonebook_no_image);
        } else {
            this.holder.contactImage.setImageBitmap(bitmap);
        }
    }
}
