/*
 * Shows one tab's call log in a ListView. The rows come from a LoaderManager cursor bound by
 * CallLogAdapter, and an edit mode deletes either the checked rows or all rows of the tab's call
 * type. onCreateView inflates the layout and runs before onActivityCreated, which builds the
 * handler, list and adapter and then posts CallLogInitTask. Loading and scrolling cooperate
 * through shared fields: the adapter records the scroll position and restarts the loader at the
 * last row, and onLoadFinished restores that position while the row count keeps changing. Deletes
 * go through MessageStore.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.util.ArrayList;

public final class CallLogFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    /**
     * Static, so every instance shares it. The adapter reads it when inflating rows, and both
     * onCreateView and onActivityCreated overwrite it.
     */
    static Bundle savedState = null;
    CallLogAdapter adapter;
    ListView listView = null;
    Handler handler = null;
    int firstVisiblePosition = 0;
    int reloadCount = 1;
    private final int pageSize = 50;
    /**
     * Compared with previousCount in onLoadFinished; a difference means the latest load changed
     * the number of rows.
     */
    int lastCount = 0;
    private int previousCount = 0;
    int topOffset = 0;
    /**
     * While false, binding the last row restarts the loader; set true when a load leaves lastCount
     * unchanged.
     */
    boolean scrollRestored = false;
    /**
     * Row ids the adapter matches against each row's _id to check its box; emptied by
     * exitEditMode.
     */
    ArrayList selectedIds = null;
    private boolean multiSelect = false;
    Cursor cursor = null;
    boolean editMode = false;
    CheckBox selectAllBox;
    private LinearLayout selectAllHeader;
    private ViewGroup rootView = null;

    // Passes the value on to the hosting RootActivity.
    static void forwardToRootActivity(CallLogFragment fragment, String value) {
        ((RootActivity) fragment.getActivity().getParent()).handleCallLogEntry(value);
    }

    @Override // android.support.v4.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        savedState = bundle;
        this.rootView = (ViewGroup) layoutInflater.inflate(R.layout.calllog_main, null);
        ((Button) this.rootView.findViewById(R.id.take_action)).setOnClickListener(this);
        this.selectAllHeader = (LinearLayout) this.rootView.findViewById(R.id.select_all_header);
        this.selectAllBox = (CheckBox) this.rootView.findViewById(R.id.edit_option_select_all);
        this.selectAllBox.setOnClickListener(new CallLogSelectAllListener(this));
        // onActivityCreated reads the rootView set here, so this runs first and selectedIds exists before the
        // adapter that checks it is built.
        this.selectedIds = new ArrayList();
        return this.rootView;
    }

    public final void toggleEditMode() {
        if (!this.editMode) {
            // Needs the cursor field to be set, and with zero rows edit mode is not entered.
            // notifyDataSetChanged rebinds the rows so their checkboxes show.
            if (this.cursor.getCount() != 0) {
                this.editMode = true;
                this.selectAllHeader.setVisibility(View.VISIBLE);
                this.selectAllBox.setChecked(false);
                getActivity().findViewById(R.id.delete_call_log).setBackgroundResource(android.R.drawable.ic_delete);
                this.adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        exitEditMode();
    }

    @Override // android.support.v4.app.LoaderManager.LoaderCallbacks
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored, so every restart builds a fresh CallLogLoader for this
        // fragment.
        return new CallLogLoader(this, getActivity());
    }

    @Override // android.support.v4.app.LoaderManager.LoaderCallbacks
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        this.adapter.swapCursor(cursor);
        // Example: with previousCount 0, a load with lastCount 50 restores the saved position,
        // sets previousCount to 50 and leaves scrollRestored false. If the next load still has 50,
        // scrollRestored becomes true and the adapter stops restarting the loader.
        if (this.lastCount != this.previousCount) {
            this.listView.setSelectionFromTop(this.firstVisiblePosition, this.topOffset);
            this.previousCount = this.lastCount;
            this.reloadCount++;
            this.scrollRestored = false;
            return;
        }
        this.scrollRestored = true;
    }

    public final void exitEditMode() {
        // Does nothing outside edit mode. Otherwise it clears the selection, hides the select-all
        // header and restores the normal delete icon.
        if (this.editMode) {
            this.editMode = false;
            this.selectedIds.clear();
            this.selectAllHeader.setVisibility(View.GONE);
            getActivity().findViewById(R.id.delete_call_log).setBackgroundResource(android.R.drawable.ic_menu_delete);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override // android.support.v4.app.LoaderManager.LoaderCallbacks
    public final void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the cursor; swapCursor does not close the old one.
        this.adapter.swapCursor(null);
    }

    @Override // android.support.v4.app.Fragment
    public final void onCreate(Bundle state) {
        super.onCreate(state);
    }

    @Override // android.support.v4.app.Fragment
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        savedState = bundle;
        // The handler and listView must exist before the adapter is attached, because bindView
        // reads listView and posts lookups to handler.
        this.handler = new Handler();
        this.listView = (ListView) this.rootView.findViewById(R.id.list_call_logs);
        this.adapter = new CallLogAdapter(this);
        this.listView.setAdapter(this.adapter);
        registerForContextMenu(this.listView);
        // Posted, not run inline, so the init task runs on this thread's looper after onActivityCreated
        // returns.
        this.handler.post(new CallLogInitTask(this));
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View arg1) {
        String str;
        switch (arg1.getId()) {
            case R.id.take_action:
                String str2 = "";
                int counter = 0;
                while (true) {
                    // Joins selectedIds with commas: ids 12, 15 and 20 give "12,15,20", and an
                    // empty selection gives an empty string.
                    if (counter >= this.selectedIds.size()) break;
                    if (str2.length() == 0) {
                        str = str2+this.selectedIds.get(counter);
                    } else {
                        str = str2 + "," + this.selectedIds.get(counter);
                    }
                    counter++;
                    str2 = str;
                }
                // With select-all checked, deleteAllCallLogs runs for this tab's call type and selectedIds is
                // ignored.
                if (!this.selectAllBox.isChecked()) {
                    com.elvalio.itelmobiledialer.database.MessageStore.getInstance(getActivity()).deleteCallLogs(str2);
                    break;
                } else {
                    // Needs an arguments bundle that holds an int under "type".
                    com.elvalio.itelmobiledialer.database.MessageStore.getInstance(getActivity()).deleteAllCallLogs(getArguments().getInt("type"));
                    break;
                }
            // Any other view returns here, so the cleanup below runs only after a delete.
            default:
                return;
        }
        this.selectAllHeader.setVisibility(View.GONE);
        this.selectAllBox.setChecked(false);
        this.adapter.notifyDataSetChanged();
        exitEditMode();
    }

    @Override // android.support.v4.app.Fragment
    public final void onCreateContextMenu(ContextMenu arg1, View arg2, ContextMenu.ContextMenuInfo arg3) {
        super.onCreateContextMenu(arg1, arg2, arg3);
        getActivity().getMenuInflater().inflate(R.menu.context_menu_edit_options, arg1);
    }

    @Override // android.support.v4.app.Fragment
    public final boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_item :
                AdapterView.AdapterContextMenuInfo itemMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                if (itemMenuInfo != null) {
                    // itemMenuInfo.id is the adapter's row id, taken from the cursor's _id column,
                    // and is passed as a one-id list.
                    com.elvalio.itelmobiledialer.database.MessageStore.getInstance(getActivity()).deleteCallLogs("" + itemMenuInfo.id);
                }
                // The item counts as handled even when no menu info was attached.
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override // android.support.v4.app.Fragment
    public final void onResume() {
        super.onResume();
        // Edit mode is left whenever the fragment resumes.
        exitEditMode();
    }
}
