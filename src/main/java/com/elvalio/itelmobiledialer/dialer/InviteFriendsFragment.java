/*
 * Shows phone contacts in a searchable list with invite checkboxes and two invite buttons.
 * Contacts load through the CursorLoader built in onCreateLoader; the loaded cursor is swapped
 * into ContactsCursorAdapter when loading finishes and removed when the loader resets.
 * onActivityCreated looks up views in rootView, so it needs onCreateView to have run first; it
 * wires the search box, adapter, shared scroll listener and buttons, then posts
 * InviteFriendsStartRunnable. On a button click the checked ids are handed to the activity, and
 * one of four dialogs is shown depending on the button and on whether any contact is checked.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.elvalio.itelmobiledialer.util.EndlessScrollListener;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.util.Objects;

public final class InviteFriendsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * Columns read by ContactsCursorAdapter: _id, display_name and photo_id.
     */
    private String[] projection;
    /**
     * Filter text captured when a loader is created; null or empty means all contacts are loaded.
     */
    String searchQuery;
    ContactsCursorAdapter contactsAdapter;
    private ListView listView;
    EditText searchText;
    private Handler handler;
    private Bundle savedState;
    private ViewGroup rootView;

    public InviteFriendsFragment() {
        listView = null;
        searchText = null;
        handler = null;
        rootView = null;
        projection = (new String[] { "_id", "display_name", "photo_id"});
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        this.rootView=(ViewGroup)layoutinflater.inflate(R.layout.invite_friends_layout, null);
        // Stores the application context in a static field on the activity; the adapter uses it to
        // open contact photos.
        InviteFriendsActivity.appContext=layoutinflater.getContext().getApplicationContext();
        return this.rootView;
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }


    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor so the adapter no longer holds the data the loader is releasing.
        this.contactsAdapter.swapCursor(null);
    }


    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        this.contactsAdapter.swapCursor(cursor);
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int loaderID, Bundle args) {
        // The search text is read again each time a loader is created; if the search box is not
        // set up yet, the previous query is kept.
        if (this.searchText != null)
            this.searchQuery = this.searchText.getText().toString();

        Uri contactLoader = null;
        // A non-empty query uses the filter URI with the encoded text appended, so 'jo' queries
        // CONTENT_FILTER_URI/jo; otherwise the whole contact table is queried.
        if (this.searchQuery != null && !this.searchQuery.equals(""))
            contactLoader = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(this.searchQuery));
        else
            contactLoader = ContactsContract.Contacts.CONTENT_URI;

        // Only contacts with a non-empty name and a phone number are loaded, sorted by name with
        // localized collation; the adapter's first-letter section check compares neighbouring rows
        // in this order.
        return new CursorLoader(getActivity(), contactLoader, this.projection, "((display_name NOTNULL) AND (has_phone_number=1) AND (display_name != '' ))", null, "display_name COLLATE LOCALIZED ASC");
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.savedState = bundle;
        this.handler = new Handler();

        this.searchText = (EditText) this.rootView.findViewById(R.id.searchText);
        this.searchText.addTextChangedListener(new SearchTextWatcher(this, (byte) 0));
        this.listView = (ListView) this.rootView.findViewById(android.R.id.list);
        // requireNonNull throws if the fragment is not attached, and the cast requires the host
        // activity to be an InviteFriendsActivity.
        this.contactsAdapter = new ContactsCursorAdapter(Objects.requireNonNull((InviteFriendsActivity) this.getActivity()));
        this.listView.setAdapter(this.contactsAdapter);
        // The scroll listener is kept in a static field on the activity so the adapter can read
        // the fling state.
        InviteFriendsActivity.scrollListener = new EndlessScrollListener(this.contactsAdapter);
        this.listView.setOnScrollListener(InviteFriendsActivity.scrollListener);
        this.rootView.findViewById(R.id.invite_by_sms).setOnClickListener(this);
        this.rootView.findViewById(R.id.invite_by_email).setOnClickListener(this);
        // Posting delays the start runnable until this lifecycle call has returned.
        this.handler.post(new InviteFriendsStartRunnable(this));
    }

    @Override
    public final void onClick(View view) {
        Log.i("Button Pressed", "Button id: " + view.getId());
        ((InviteFriendsActivity) getActivity()).selectedContactIds = ((ContactsCursorAdapter) this.listView.getAdapter()).getCheckedIds();
        // With no contacts checked, dialog 103 is shown for SMS or 104 for email; with contacts
        // checked, 101 or 102. removeDialog runs first so the dialog is rebuilt instead of reused.
        if (((InviteFriendsActivity) getActivity()).selectedContactIds.size() == 0) {
            switch (view.getId()) {
                case R.id.invite_by_sms:
                    getActivity().removeDialog(103);
                    getActivity().showDialog(103);
                    break;
                case R.id.invite_by_email:
                    getActivity().removeDialog(104);
                    getActivity().showDialog(104);
                    break;
            }
        } else {
            switch (view.getId()) {
                case R.id.invite_by_sms:
                    getActivity().removeDialog(101);
                    getActivity().showDialog(101);
                    break;
                case R.id.invite_by_email:
                    getActivity().removeDialog(102);
                    getActivity().showDialog(102);
                    break;

            }
        }
    }
}
