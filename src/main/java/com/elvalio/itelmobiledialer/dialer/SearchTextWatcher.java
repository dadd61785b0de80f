/*
 * Re-runs the invite fragment's contact query after every edit to the search field.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.text.Editable;
import android.text.TextWatcher;

// Reloads the contacts with the new search text; the fragment's onCreateLoader reads it.
final class SearchTextWatcher implements TextWatcher {

    final InviteFriendsFragment fragment;

    SearchTextWatcher(InviteFriendsFragment fragment, byte unused) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Restarting loader 0 drops its current query and has the fragment build a new one with
        // the new text, so each keystroke reloads. The two callbacks above do nothing.
        fragment.getLoaderManager().restartLoader(0, null, fragment);
    }
}
