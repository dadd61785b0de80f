/*
 * Each number-based lookup goes through lookup, which asks PhoneLookup for one column of the first
 * matching contact; the name, the contact id and the photo URI are read this way. lookupImage
 * turns the id into a contact URI and decodes its photo, while getOwnerPhotoUri reads the device
 * profile instead. Every method returns null when there is no number, no match or no stored value.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;

/** Names and photos of the phone's contacts, found by number through PhoneLookup. */
public class ContactLookup {

    // The PhoneLookup column of the first contact with this number, or null.
    private static String lookup(Context context, String number, String column) {
        // Null or empty numbers return before any query is made.
        if (number == null || number.length() == 0) {
            return null;
        }
        // Uri.encode keeps characters such as '+' or '#' inside the one path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri, new String[] { column }, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read when several contacts share the number; the finally
            // closes the cursor even if reading fails.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static String getContactName(Context context, String number) {
        return lookup(context, number, ContactsContract.PhoneLookup.DISPLAY_NAME);
    }

    public static Bitmap lookupImage(Context context, String number) {
        String id = lookup(context, number, ContactsContract.PhoneLookup._ID);
        if (id == null) {
            return null;
        }
        // The id arrives as text and is parsed back to a long, so "42" gives the Contacts URI
        // ending in /42.
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
        InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
        // No stream means the contact has no photo.
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                // A failed close is ignored, since decoding has already returned its result.
                in.close();
            } catch (IOException e) {
            }
        }
    }

    public static Uri lookupPhotoUri(Context context, String number) {
        String photoUri = lookup(context, number, ContactsContract.PhoneLookup.PHOTO_URI);
        return photoUri == null ? null : Uri.parse(photoUri);
    }

    /** The device owner's profile photo, or null. */
    public static Uri getOwnerPhotoUri(Context context) {
        Cursor cursor = context.getContentResolver().query(ContactsContract.Profile.CONTENT_URI,
                new String[] { ContactsContract.Profile.PHOTO_URI }, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // The photo column is null when the owner has no photo, which also gives null.
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                return Uri.parse(cursor.getString(0));
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
