package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.elvalio.itelmobiledialer.stubs.ContactsProviderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ContactLookupTest {
    Context context = RuntimeEnvironment.getApplication();

    int width(Uri uri) throws Exception {
        return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri)).getWidth();
    }

    @Test
    public void namesAndPhotosByNumber() throws Exception {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ContactsProviderStandIn.addContact(context, "Bob", "555", null, null);
        ContactsProviderStandIn.addContact(context, "Ann", "+49 30 1234", null, png.toByteArray());
        assertEquals("Ann", ContactLookup.getContactName(context, "+49301234"));
        assertEquals("Bob", ContactLookup.getContactName(context, "555"));
        assertEquals(3, ContactLookup.lookupImage(context, "+49301234").getWidth());
        assertEquals(3, width(ContactLookup.lookupPhotoUri(context, "+49301234")));
        assertNull(ContactLookup.lookupImage(context, "555"));
        assertNull(ContactLookup.lookupPhotoUri(context, "555"));
        assertNull(ContactLookup.getContactName(context, "777"));
        assertNull(ContactLookup.lookupImage(context, "777"));
        assertNull(ContactLookup.getOwnerPhotoUri(context));
        ContactsProviderStandIn.addOwner(context, "Me", png.toByteArray());
        assertEquals(3, width(ContactLookup.getOwnerPhotoUri(context)));
    }

    @Test
    public void callDurations() {
        assertEquals("0:00", ImageFileUtil.formatDuration(0));
        assertEquals("1:05", ImageFileUtil.formatDuration(65));
        assertEquals("1:02:05", ImageFileUtil.formatDuration(3725));
        assertEquals("2m 05s", ImageFileUtil.formatDurationAlt(125).toString());
    }
}
