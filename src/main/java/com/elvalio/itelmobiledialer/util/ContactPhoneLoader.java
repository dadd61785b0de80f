package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;

/** Reads a picked contact's name and phone numbers from the contacts provider. */
public final class ContactPhoneLoader {
    private static final ContactPhoneLoader instance = new ContactPhoneLoader();

    public static ContactPhoneLoader getInstance() {
        return instance;
    }

    /**
     * Element 0 is the contact's display name and the phone numbers follow it, so a contact
     * with one number gives two elements. An unknown contact gives an empty list.
     */
    public ArrayList getPhoneNumbers(Context context, Uri contact) {
        ArrayList list = new ArrayList();
        Cursor cursor = context.getContentResolver().query(contact,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor.moveToFirst()) {
            list.add(cursor.getString(1));
            Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{cursor.getString(0)}, null);
            while (phones.moveToNext()) {
                list.add(phones.getString(0));
            }
            phones.close();
        }
        cursor.close();
        return list;
    }
}
