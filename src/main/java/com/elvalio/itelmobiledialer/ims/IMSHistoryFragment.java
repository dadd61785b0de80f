/*
 * Drives the message-history screen through a fixed lifecycle order. onCreate starts loader 0 and
 * onCreateView inflates the search field, buttons and select-all header. onActivityCreated then
 * builds the ListView, the HistoryAdapter and the endless-scroll listener. Each finished load
 * swaps in a new cursor. A load that changes cursorCount restores the saved scroll position and
 * keeps paging open; an unchanged count sets loadFinished, which stops HistoryAdapter from
 * restarting the loader. Selection state (selectionMode, selectedIds, selectAllBox) is shared with
 * the adapter and listeners. The action button deletes either every message or the selected
 * groups.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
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

/**
 * History list with search, group creation and a multi-select delete mode. Rows come from
 * GroupHistoryCursorLoader and are bound by HistoryAdapter.
 */
public final class IMSHistoryFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

	CursorAdapter adapter;
	EditText searchText;
	String query;
	CheckBox selectAllBox;
	private EndlessScrollListener scrollListener;
	private ViewGroup rootView = null;
	private LinearLayout selectHeader;
	private Handler handler = null;
	ListView historyList;
	Bundle savedState = null;
	/**
	 * Written by HistoryAdapter on each bind and read back by onLoadFinished to restore the list
	 * position.
	 */
	int scrollPosition = 0;
	/**
	 * Starts at 1 and grows by one for each load that changes the row count.
	 */
	int loadCount = 1;
	private final int pageSize = 50;
	/**
	 * Compared with lastCursorCount in onLoadFinished, and with the bound row's position in
	 * HistoryAdapter to detect the last row.
	 */
	int cursorCount = 0;
	private int lastCursorCount = 0;
	int scrollOffset = 0;
	/**
	 * True once a reload returns the same row count. While it is true, HistoryAdapter stops
	 * restarting the loader.
	 */
	boolean loadFinished = false;
	/**
	 * Holds the group ids of checked rows; it is created in onCreateView.
	 */
	ArrayList selectedIds = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.ims_history_layout,
				null);

		searchText = (EditText) rootView.findViewById(R.id.searchText);
		searchText
				.addTextChangedListener(new SearchTextWatcher(this));

		ImageButton createGroupButton = (ImageButton) rootView
				.findViewById(R.id.create_group_button);
		createGroupButton.setOnClickListener(new CreateGroupClickListener(this));

		Button regainerButton = (Button) rootView
				.findViewById(R.id.take_action);
		regainerButton.setOnClickListener(this);

		selectHeader = (LinearLayout) rootView
				.findViewById(R.id.select_all_header);
		selectAllBox = (CheckBox) rootView
				.findViewById(R.id.edit_option_select_all);
		selectedIds = new ArrayList();

		return rootView;
	}

	/**
	 * Entering selection mode is refused when the cursor has no rows. notifyDataSetChanged rebinds
	 * every row so the checkboxes appear or disappear.
	 */
	public void toggleSelectionMode() {
		if (!selectionMode) {
			if (cursor.getCount() == 0) {
				return;
			}
			selectionMode = true;
			selectHeader.setVisibility(View.VISIBLE);
			selectAllBox.setChecked(false);
			// The activity's delete button switches to the plain delete icon while selection is
			// active. exitSelectionMode restores the menu icon.
			getActivity().findViewById(R.id.delete_ims_log)
					.setBackgroundResource(
							android.R.drawable.ic_delete);
			adapter.notifyDataSetChanged();
		} else {
			exitSelectionMode();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request 1001 returns the numbers picked for a new group and its name. These are
		// forwarded to SendMessageActivity with create_group set.
		if (requestCode == 1001) {
			if (resultCode == Activity.RESULT_OK) {
				ArrayList list = intent
						.getStringArrayListExtra("selectednumbers");
				String s = intent.getStringExtra("groupname");
				Log.d("MobileDialer", "Selected numbers " + list);
				Intent intent1 = new Intent(getActivity(),
						SendMessageActivity.class);
				// The list is copied into a String[] so the extra is sent as a string array.
				intent1.putExtra("selectednumbers",
						(String[]) list.toArray(new String[list.size()]));
				intent1.putExtra("groupname", s);
				intent1.putExtra("create_group", true);
				startActivity(intent1);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(getActivity(),
						R.string.selection_cancelled, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedState = savedInstanceState;
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader,
			Cursor cursor) {
		adapter.swapCursor(cursor);

		// Example: the previous load gave 50 rows and this one gives 100. The scroll position is
		// restored, loadCount becomes 2 and paging continues. If the next load still gives 100,
		// loadFinished becomes true and paging stops.
		if (cursorCount != lastCursorCount) {
			historyList.setSelectionFromTop(scrollPosition, scrollOffset);
			lastCursorCount = cursorCount;
			loadCount++;
			loadFinished = false;
		} else {
			loadFinished = true;
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(
			int id, Bundle args) {
		return new GroupHistoryCursorLoader(this, getActivity());
	}

	public void exitSelectionMode() {
		// Calling this when not in selection mode does nothing, so onResume and page changes can
		// call it freely.
		if (selectionMode) {
			selectionMode = false;
			selectHeader.setVisibility(View.GONE);
			getActivity().findViewById(R.id.delete_ims_log)
					.setBackgroundResource(android.R.drawable.ic_menu_delete);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		handler = new Handler();

		historyList = (ListView) rootView.findViewById(R.id.ims_history);
		adapter = new HistoryAdapter(this);
		scrollListener = new EndlessScrollListener(adapter);
		historyList.setOnScrollListener(scrollListener);
		historyList.setAdapter(adapter);

		selectAllBox.setOnClickListener(new SelectAllListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_action:
			String ids = "";
			// Joins the selected ids with commas, for example ["a","b"] becomes "a,b".
			for (int i = 0; i < selectedIds.size(); i++) {
				if (ids.length() == 0) {
					ids += (String) selectedIds.get(i);
				} else {
					ids += "," + (String) selectedIds.get(i);
				}
			}

			// With select-all checked, every message is deleted and the individual selection is
			// ignored.
			if (selectAllBox.isChecked()) {
				MessageStore.getInstance(getActivity()).deleteAllMessages();
			} else {
				MessageStore.getInstance(getActivity()).deleteMessagesByGroupIds(ids);
			}
			((IMSFragmentActivity)getActivity()).refreshParentTabs();
			exitSelectionMode();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning to the screen always ends selection mode and hides the keyboard.
		exitSelectionMode();
		hideKeyboard();
	}

	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard();
	}

	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
	}

	/**
	 * Read by toggleSelectionMode to refuse selection mode on an empty list.
	 */
	Cursor cursor = null;
	boolean selectionMode = false;
}
