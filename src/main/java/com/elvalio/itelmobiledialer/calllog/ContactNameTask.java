/*
 * Runnable that writes the display name and number for one phone number into a row holder. The
 * name is read from the adapter's nameCache, or fetched from ContactLookup and cached on first
 * use, null included. A null or empty name puts the number in the name field and the unknown label
 * in the number field.
 */
package com.elvalio.itelmobiledialer.calllog;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

final class ContactNameTask implements Runnable {
    final CallLogAdapter adapter;
    final String number;
    final CallLogHolder holder;

    ContactNameTask(CallLogAdapter adapter, String number, CallLogHolder holder) {
        this.adapter = adapter;
        this.number = number;
        this.holder = holder;
    }

    @Override
    public final void run() {
        String str;
        if (!adapter.nameCache.containsKey(this.number)) {
            str = com.elvalio.itelmobiledialer.util.ContactLookup.getContactName(adapter.fragment.getActivity(), this.number);
            adapter.nameCache.put(this.number, str);
        } else {
            str = (String) adapter.nameCache.get(this.number);
        }
        if (str == null || str.equals("")) {
            this.holder.nameText.setText(this.number);
            this.holder.numberText.setText(adapter.fragment.getString(R.string.unknown));
        } else {
            this.holder.nameText.setText(str);
            this.holder.numberText.setText(this.number);
        }
    }
}
