package com.elvalio.itelmobiledialer.calllog;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.elvalio.itelmobiledialer.database.MessageStore;

/**
 * Loads the newest reloadCount * 50 call log rows of the type in the fragment's "type" argument
 * (-1 every call, 2 missed, 3 callthrough). The returned cursor is watched, so a MessageStore
 * change, such as a delete, loads again.
 */
final class CallLogLoader extends CursorLoader {
    final CallLogFragment fragment;
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();

    CallLogLoader(CallLogFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final Cursor loadInBackground() {
        Cursor cursor = MessageStore.getInstance(getContext()).getCallLogs(this.fragment.getArguments().getInt("type"), this.fragment.reloadCount * 50);
        cursor.registerContentObserver(observer);
        this.fragment.cursor = cursor;
        this.fragment.lastCount = cursor.getCount();
        return cursor;
    }
}
