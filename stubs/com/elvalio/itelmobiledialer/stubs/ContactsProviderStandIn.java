/*
 * Stand-in for the phone's contacts provider (ContactsContract, authority "com.android.contacts"),
 * which Robolectric does not have. A small SQLite-backed provider that answers the queries this
 * app makes: the Contacts list (with the caller's selection and sort) and its CONTENT_FILTER_URI,
 * a single contact and its photo (Contacts/<id>/photo, as a data15 query and as a file),
 * PhoneLookup by number, the Phone and Email rows of contacts, and the owner's Profile.
 * Tests and the start register it with
 * Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts")
 * and put contacts in with addContact / addOwner.
 */
package com.elvalio.itelmobiledialer.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.telephony.PhoneNumberUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ContactsProviderStandIn extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int CONTACTS_FILTER = 2;
    private static final int CONTACT = 3;
    private static final int CONTACT_PHOTO = 4;
    private static final int PHONE_LOOKUP = 5;
    private static final int PHONES = 6;
    private static final int EMAILS = 7;
    private static final int PROFILE = 8;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/filter/*", CONTACTS_FILTER);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/emails", EMAILS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "profile", PROFILE);
    }

    private SQLiteDatabase db;

    /** Adds a contact (number, email and photo may be null) and returns its id. */
    public static long addContact(Context context, String name, String number, String email, byte[] photo) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("number", number);
        values.put("email", email);
        values.put("photo", photo);
        return ContentUris.parseId(context.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values));
    }

    /** Sets the device owner's profile (photo may be null), replacing any earlier one; returns its id. */
    public static long addOwner(Context context, String name, byte[] photo) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("photo", photo);
        return ContentUris.parseId(context.getContentResolver().insert(ContactsContract.Profile.CONTENT_URI, values));
    }

    @Override
    public boolean onCreate() {
        db = getContext().openOrCreateDatabase("contacts_stand_in.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                + " is_user_profile INTEGER NOT NULL DEFAULT 0)");
        // data1: number or address; data4: the number normalized for lookups; data15: photo bytes.
        db.execSQL("CREATE TABLE IF NOT EXISTS data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER NOT NULL,"
                + " mimetype TEXT NOT NULL, data1 TEXT, data4 TEXT, data15 BLOB)");
        db.execSQL("CREATE VIEW IF NOT EXISTS view_contacts AS SELECT *,"
                + " CASE WHEN photo_id IS NULL THEN NULL ELSE 'content://com.android.contacts/contacts/' || _id || '/photo' END AS photo_uri"
                + " FROM (SELECT contacts._id AS _id, display_name, is_user_profile,"
                + " EXISTS (SELECT 1 FROM data WHERE contact_id = contacts._id AND mimetype = '" + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number,"
                + " (SELECT data._id FROM data WHERE contact_id = contacts._id AND mimetype = '" + Photo.CONTENT_ITEM_TYPE + "') AS photo_id"
                + " FROM contacts)");
        db.execSQL("CREATE VIEW IF NOT EXISTS view_data AS SELECT data._id AS _id, contact_id, mimetype, data1, data4, data15,"
                + " display_name, is_user_profile FROM data JOIN contacts ON contacts._id = data.contact_id");
        db.execSQL("CREATE VIEW IF NOT EXISTS view_phone_lookup AS SELECT c._id AS _id, c._id AS contact_id, c.display_name AS display_name,"
                + " d.data1 AS number, d.data4 AS data4, c.has_phone_number AS has_phone_number, c.photo_id AS photo_id,"
                + " c.photo_uri AS photo_uri, c.is_user_profile AS is_user_profile"
                + " FROM view_contacts c JOIN data d ON d.contact_id = c._id AND d.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        String where;
        String[] whereArgs;
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                table = "view_contacts";
                where = "is_user_profile = 0";
                whereArgs = new String[0];
                break;
            case CONTACTS_FILTER:
                table = "view_contacts";
                where = "is_user_profile = 0 AND display_name LIKE ?";
                // The text may match anywhere in display_name here, while the real provider's
                // filter matches it against the start of name parts.
                whereArgs = new String[] { "%" + uri.getLastPathSegment() + "%" };
                break;
            case CONTACT:
                table = "view_contacts";
                where = "_id = ?";
                whereArgs = new String[] { uri.getLastPathSegment() };
                break;
            case CONTACT_PHOTO:
                table = "view_data";
                where = "contact_id = ? AND mimetype = ?";
                whereArgs = new String[] { uri.getPathSegments().get(1), Photo.CONTENT_ITEM_TYPE };
                break;
            case PHONE_LOOKUP:
                table = "view_phone_lookup";
                where = "is_user_profile = 0 AND data4 = ?";
                // Only numbers whose normalized forms are equal are found here; the real
                // provider's phone lookup also matches numbers that differ in a leading prefix
                // such as a country code.
                whereArgs = new String[] { PhoneNumberUtils.normalizeNumber(uri.getLastPathSegment()) };
                break;
            case PHONES:
                table = "view_data";
                where = "is_user_profile = 0 AND mimetype = ?";
                whereArgs = new String[] { Phone.CONTENT_ITEM_TYPE };
                break;
            case EMAILS:
                table = "view_data";
                where = "is_user_profile = 0 AND mimetype = ?";
                whereArgs = new String[] { Email.CONTENT_ITEM_TYPE };
                break;
            case PROFILE:
                table = "view_contacts";
                where = "is_user_profile = 1";
                whereArgs = new String[0];
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String[] args = whereArgs;
        if (selection != null && selection.length() > 0) {
            where = "(" + where + ") AND (" + selection + ")";
            if (selectionArgs != null) {
                args = new String[whereArgs.length + selectionArgs.length];
                System.arraycopy(whereArgs, 0, args, 0, whereArgs.length);
                System.arraycopy(selectionArgs, 0, args, whereArgs.length, selectionArgs.length);
            }
        }
        // Plain SQLite has no LOCALIZED collation; NOCASE is the nearest order it has.
        if (sortOrder != null) {
            sortOrder = sortOrder.replace("COLLATE LOCALIZED", "COLLATE NOCASE");
        }
        Cursor cursor = db.query(table, projection, where, args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The real provider refuses inserts on the Contacts URI, building aggregate contacts from
        // raw contacts instead; here Contacts and Profile take flat display_name, number, email
        // and photo values directly.
        int match = MATCHER.match(uri);
        if (match != CONTACTS && match != PROFILE) {
            throw new UnsupportedOperationException("Insert not supported on " + uri);
        }
        long id;
        db.beginTransaction();
        try {
            if (match == PROFILE) {
                db.execSQL("DELETE FROM data WHERE contact_id IN (SELECT _id FROM contacts WHERE is_user_profile = 1)");
                db.execSQL("DELETE FROM contacts WHERE is_user_profile = 1");
            }
            ContentValues contact = new ContentValues();
            contact.put("display_name", values.getAsString("display_name"));
            contact.put("is_user_profile", match == PROFILE ? 1 : 0);
            id = db.insertOrThrow("contacts", null, contact);
            String number = values.getAsString("number");
            if (number != null) {
                ContentValues row = dataRow(id, Phone.CONTENT_ITEM_TYPE);
                row.put("data1", number);
                row.put("data4", PhoneNumberUtils.normalizeNumber(number));
                db.insertOrThrow("data", null, row);
            }
            String email = values.getAsString("email");
            if (email != null) {
                ContentValues row = dataRow(id, Email.CONTENT_ITEM_TYPE);
                row.put("data1", email);
                db.insertOrThrow("data", null, row);
            }
            byte[] photo = values.getAsByteArray("photo");
            if (photo != null) {
                ContentValues row = dataRow(id, Photo.CONTENT_ITEM_TYPE);
                row.put("data15", photo);
                db.insertOrThrow("data", null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
    }

    private static ContentValues dataRow(long contactId, String mimetype) {
        ContentValues row = new ContentValues();
        row.put("contact_id", contactId);
        row.put("mimetype", mimetype);
        return row;
    }

    // The photo_uri of a contact (Contacts/<id>/photo) opened as a file, as ImageView.setImageURI does.
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != CONTACT_PHOTO) {
            throw new FileNotFoundException(uri.toString());
        }
        String contactId = uri.getPathSegments().get(1);
        Cursor cursor = db.rawQuery("SELECT data15 FROM data WHERE contact_id = ? AND mimetype = ?",
                new String[] { contactId, Photo.CONTENT_ITEM_TYPE });
        byte[] photo;
        try {
            photo = cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } finally {
            cursor.close();
        }
        if (photo == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(getContext().getCacheDir(), "contact_photo_" + contactId);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(photo);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    // Photos are typed so image loaders asking for "image/*" may open them.
    @Override
    public String getType(Uri uri) {
        // Every other URI gives null here, whereas the real provider returns MIME types for its
        // contacts and data URIs.
        return MATCHER.match(uri) == CONTACT_PHOTO ? "image/jpeg" : null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always throws here; the real provider supports updating contacts and data rows.
        throw new UnsupportedOperationException("Update not supported on " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Always throws here; the real provider supports deleting contacts.
        throw new UnsupportedOperationException("Delete not supported on " + uri);
    }
}
