/*
 * Binds rows of a contacts cursor to the invite-friends list, each row showing a name, a photo and
 * an invite checkbox. newView builds a row with an InviteContactHolder as its tag, and bindView
 * fills that holder for the current cursor position. The ids of checked contacts are kept in
 * checkedIds, which the fragment reads when an invite button is pressed. Photos are decoded only
 * while the list is not flinging, using the shared scroll listener held by InviteFriendsActivity.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

final class ContactsCursorAdapter extends CursorAdapter {

    final InviteFriendsActivity activity;
    /**
     * Contact _id values of the checked rows, held as boxed longs; bindView uses this list to
     * restore each recycled row's checkbox.
     */
    ArrayList checkedIds;

    public ContactsCursorAdapter(InviteFriendsActivity activity) {
        super(activity, null, false);

        this.checkedIds = null;
        this.activity = activity;
        checkedIds = new ArrayList();
    }

    // True when the row's first letter differs from the previous row's, i.e. a new section starts.
    private static boolean isNewSection(Cursor cursor) {
        String s = "";
        // The position is saved so the cursor can be moved back after looking at the previous row;
        // bindView and newView expect the cursor to stay on the same row.
        int j = cursor.getPosition();
        String s1 = cursor.getString(cursor.getColumnIndex("display_name"));
        // For the first row moveToPosition(-1) fails, so s stays empty and the row counts as a new
        // section.
        if(cursor.moveToPosition(j - 1))
           s = cursor.getString(cursor.getColumnIndex("display_name"));
        cursor.moveToPosition(j);
        // Example: 'Bob' after 'adam' compares 'B' with 'A' and returns true; 'alice' after 'Adam'
        // returns false because the comparison ignores case.
        return s.equalsIgnoreCase("")||!(s1.toUpperCase(Locale.ENGLISH).substring(0, 1)).equalsIgnoreCase(s.toUpperCase().substring(0, 1));
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        if(cursor != null) {
            // The section flag is recomputed on every bind because a recycled view may have been
            // built for another position.
            boolean flag = isNewSection(cursor);
            InviteContactHolder phonebookView = (InviteContactHolder)view.getTag();
            phonebookView.sectionStart = flag;
            String s = cursor.getString(cursor.getColumnIndex("display_name"));
            long l = cursor.getLong(cursor.getColumnIndex("_id"));
            String s1 = cursor.getString(cursor.getColumnIndex("photo_id"));
            phonebookView.contactId = l;
            phonebookView.nameView.setText(s);

            // Checkbox state comes from checkedIds rather than from the recycled view, so a reused
            // row shows the mark for its own contact.
            if(checkedIds.contains(l))
                phonebookView.inviteBox.setChecked(true);
            else
                phonebookView.inviteBox.setChecked(false);

            phonebookView.inviteBox.setOnCheckedChangeListener(new InviteCheckedChangeListener(this));

            // While the list is flinging, rows get the placeholder image instead of decoding
            // photos from the contacts provider.
            boolean showPhoto=InviteFriendsActivity.scrollListener.getScrollState()!=AbsListView.OnScrollListener.SCROLL_STATE_FLING;

            if(showPhoto)
            {
                // A null photo_id means the contact has no photo. Otherwise the photo stream is
                // opened by contact id through the contact URI and decoded into a bitmap.
                if (s1 != null) {
                    Uri uri2 = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, l);
                    InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(InviteFriendsActivity.appContext.getContentResolver(), uri2);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    phonebookView.photoView.setImageBitmap(bitmap);
                } else
                    phonebookView.photoView.setImageResource(R.drawable.pic_phonebook_no_image);
            }
            else
                phonebookView.photoView.setImageResource(R.drawable.pic_phonebook_no_image);

        }
    }

    public final ArrayList getCheckedIds() {
        return this.checkedIds;
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup viewParent) {
        // Inflates a row and caches its child views in a holder set as the tag, so bindView can
        // skip findViewById.
        View contactListRow=activity.getLayoutInflater().inflate(R.layout.invite_friends_row, null);
        InviteContactHolder phonebookView = new InviteContactHolder();
        phonebookView.nameView = (TextView) contactListRow.findViewById(R.id.tvName);
        phonebookView.inviteBox = (CheckBox) contactListRow.findViewById(R.id.invite);
        phonebookView.photoView = (ImageView) contactListRow.findViewById(R.id.contact_image);
        phonebookView.rowView = contactListRow;
        phonebookView.sectionStart = isNewSection(cursor);
        contactListRow.setTag(phonebookView);
        return contactListRow;
    }
}
