/*
 * Lists message history from a cursor loader in a ListView, with a search field, an endless-scroll
 * listener and a selection mode for deleting chosen entries. onCreate starts the loader and
 * registers a local broadcast receiver, onCreateView builds the header views and selection lists,
 * and onActivityCreated creates the adapter that onLoadFinished and onLoaderReset need. Each load
 * result is swapped into the adapter; when lastCount has changed since the last growth, the scroll
 * position is restored and the page number advances, otherwise loading is marked finished. In
 * selection mode the take-action button deletes everything or only the selected numbers and group
 * ids, then refreshes the parent tabs and leaves selection mode.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.database.MessageStore;
import com.elvalio.itelmobiledialer.util.EndlessScrollListener;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class ImsHistoryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    CursorAdapter historyAdapter;
    ListView historyList;
    EditText searchText;
    String searchQuery;
    private EndlessScrollListener listScrollListener;

    private final int pageSize = 50;
    /**
     * pageNumber counts loads whose count changed; previousCount holds the count from the last
     * such load and is compared with lastCount in onLoadFinished.
     */
    int pageNumber = 1, previousCount = 0;
    int listScrollPosition = 0;
    int lastCount = 0;
    int listScrollOffset = 0;
    /**
     * Becomes true when a load ends with lastCount equal to previousCount, and false again when a
     * load changes the count.
     */
    boolean loadingFinished = false;

    /**
     * Read in onClick to build comma-joined delete lists; both lists are recreated in
     * onCreateView.
     */
    ArrayList selectedNumbers = null, selectedIds = null;
    HashMap selectedGroupsMap = null, selectedNumbersMap = null;
    private boolean reloadPending = false;
    Cursor cursor = null;
    boolean inSelectionMode = false;
    private LinearLayout selectAllHeader;
    CheckBox selectAllCheckBox;

    private ViewGroup rootView = null;
    /**
     * Created with this fragment so received broadcasts can act on it.
     */
    private BroadcastReceiver messageReceiver = new HistoryMessageReceiver(this);
    private Handler handler = null;
    /**
     * Bundle passed to onCreate, null on a first creation.
     */
    Bundle savedState = null;

    /**
     * Started from the fragment rather than the activity, so the result is routed to this
     * fragment's onActivityResult.
     */
    static void openGroupCreation(ImsHistoryFragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), IMSPeopleSelectionActivity.class);
        intent.putExtra("showgroupname", true);
        fragment.startActivityForResult(intent, 1001);
    }

    /**
     * Uses the search field's window token, so searchText must already be set by onCreateView.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstance) {
        // With a null parent, the root element's layout_ attributes are not applied.
        rootView = (ViewGroup) inflater.inflate(R.layout.ims_history_layout, null);
        searchText = (EditText) rootView.findViewById(R.id.searchText);
        searchText.addTextChangedListener(new SearchTextWatcher(this));

        ((ImageButton) rootView.findViewById(R.id.create_group_button)).setOnClickListener(new CreateGroupClickListener(this));
        ((Button) rootView.findViewById(R.id.take_action)).setOnClickListener(this);
        selectAllHeader = (LinearLayout) rootView.findViewById(R.id.select_all_header);
        selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.edit_option_select_all);
        // New lists on each view creation, so a selection does not survive the view being rebuilt.
        selectedNumbers = new ArrayList();
        selectedIds = new ArrayList();
        return rootView;
    }

    public final void toggleSelectionMode() {
        if (!inSelectionMode) {
            // Entering requires the cursor to have rows; with an empty cursor the call does
            // nothing.
            if (cursor.getCount() != 0) {
                inSelectionMode = true;
                selectAllHeader.setVisibility(View.VISIBLE);
                selectAllCheckBox.setChecked(false);
                // The delete icon switches to ic_delete as the selection-mode marker;
                // exitSelectionMode restores ic_menu_delete.
                getActivity().findViewById(R.id.delete_ims_log).setBackgroundResource(android.R.drawable.ic_delete);

                // Forces rows to rebind after inSelectionMode changes.
                historyAdapter.notifyDataSetChanged();
            }
        } else {
            exitSelectionMode();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Unlike the activity's handler, this always sends the group form, even for a single
        // number.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList numbers = intent.getStringArrayListExtra("selectednumbers");
                String groupName = intent.getStringExtra("groupname");
                Log.d("MobileDialer", "Selected numbers " + numbers);

                Intent intent1 = new Intent(getActivity(), SendMessageActivity.class);
                intent1.putExtra("selectednumbers", (String[]) numbers.toArray(new String[numbers.size()]));
                intent1.putExtra("groupname", groupName);
                intent1.putExtra("create_group", true);

                startActivity(intent1);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getActivity(), R.string.selection_cancelled, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The receiver registered here is unregistered in onDestroy below, so keep the two
     * paired.
     */
    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        savedState = savedInstance;
        // Loader id 0; onCreateLoader answers it with a HistoryCursorLoader bound to this
        // fragment.
        getLoaderManager().initLoader(0, null, this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(messageReceiver,
                new IntentFilter("com.elvalio.itelmobiledialer.messageintent"));

    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        historyAdapter.swapCursor(null);
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor newCursor) {
        // swapCursor hands back the old cursor instead of closing it, leaving the cursor's
        // lifetime to the loader.
        historyAdapter.swapCursor(newCursor);
        // E.g. previousCount 50 and lastCount 100: the list jumps back to listScrollPosition and
        // listScrollOffset, previousCount becomes 100 and pageNumber goes from 2 to 3; a later
        // load still at 100 sets loadingFinished.
        if (lastCount != previousCount) {
            historyList.setSelectionFromTop(listScrollPosition, listScrollOffset);
            previousCount = lastCount;
            pageNumber++;
            loadingFinished = false;
        } else {
            loadingFinished = true;
        }

    }

    @Override
    public final Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        return new HistoryCursorLoader(this, getActivity());
    }

    /**
     * Does nothing outside selection mode, so onResume can call it unconditionally.
     */
    public final void exitSelectionMode() {
        if (inSelectionMode) {
            inSelectionMode = false;
            selectAllHeader.setVisibility(View.GONE);
            getActivity().findViewById(R.id.delete_ims_log).setBackgroundResource(android.R.drawable.ic_menu_delete);
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        handler = new Handler();
        historyList = (ListView) rootView.findViewById(R.id.ims_history);
        historyAdapter = new HistoryCursorAdapter(this);
        // The scroll listener gets the adapter before the list does; both are set before any rows
        // are shown.
        listScrollListener = new EndlessScrollListener(historyAdapter);
        historyList.setOnScrollListener(listScrollListener);
        historyList.setAdapter(historyAdapter);
        selectAllCheckBox.setOnClickListener(new SelectAllClickListener(this));

    }

    @Override
    public final void onClick(View v) {
        // Joins each list with commas, e.g. ["111", "222"] becomes "111,222"; an empty list gives
        // an empty string.
        switch (v.getId()) {
            case R.id.take_action:
                String numbers = "";
                for (int i = 0; i < selectedNumbers.size(); i++) {
                    if (numbers.length() == 0) {
                        numbers += (String) selectedNumbers.get(i);
                    } else {
                        numbers += "," + (String) selectedNumbers.get(i);
                    }
                }

                String ids = "";
                for (int i = 0; i < selectedIds.size(); i++) {
                    if (ids.length() == 0) {
                        ids += (String) selectedIds.get(i);
                    } else {
                        ids += "," + (String) selectedIds.get(i);
                    }
                }

                // A checked select-all box wins: every message and conversation is deleted and the
                // selected lists are ignored.
                if (selectAllCheckBox.isChecked()) {
                    MessageStore.getInstance(getActivity()).deleteAllMessages();
                    MessageStore.getInstance(getActivity()).deleteAllConversations();
                } else {
                    MessageStore.getInstance(getActivity()).deleteMessagesByNumbers(numbers);
                    MessageStore.getInstance(getActivity()).deleteMessagesByGroupIds(ids);
                }
                ((IMSFragmentActivity) getActivity()).refreshParentTabs();
                exitSelectionMode();
                break;
        }
    }

    /**
     * Returning to the fragment drops any selection and hides the keyboard opened from the search
     * field.
     */
    @Override
    public final void onResume() {
        super.onResume();
        exitSelectionMode();
        hideKeyboard();
    }

    @Override
    public final void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; getActivity() still returns the host here
        // because onDetach comes later.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(messageReceiver);
    }

}
