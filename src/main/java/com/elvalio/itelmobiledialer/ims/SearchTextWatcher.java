package com.elvalio.itelmobiledialer.ims;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters a history list as the search text changes: the text becomes the fragment's filter,
 * paging starts again at the first page and the loader is restarted. Only one of the two fragments
 * is set.
 */
final class SearchTextWatcher implements TextWatcher {
    final ImsHistoryFragment historyFragment;
    final IMSHistoryFragment groupFragment;

    SearchTextWatcher(ImsHistoryFragment fragment) {
        historyFragment = fragment;
        groupFragment = null;
    }

    SearchTextWatcher(IMSHistoryFragment fragment) {
        historyFragment = null;
        groupFragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (historyFragment != null) {
            historyFragment.searchQuery = s.toString();
            historyFragment.pageNumber = 1;
            historyFragment.getLoaderManager().restartLoader(0, null, historyFragment);
        } else {
            groupFragment.query = s.toString();
            groupFragment.loadCount = 1;
            groupFragment.getLoaderManager().restartLoader(0, null, groupFragment);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
