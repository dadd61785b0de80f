package com.elvalio.itelmobiledialer.calllog;

import android.view.View;

/**
 * The row's own long click would keep the list's context menu from showing, so it asks the list
 * for it: the list gives the menu an AdapterContextMenuInfo with the id of the row holding the
 * view, which the Delete item removes.
 */
final class CallLogItemLongClickListener implements View.OnLongClickListener {
    final CallLogAdapter adapter;

    CallLogItemLongClickListener(CallLogAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        return this.adapter.fragment.listView.showContextMenuForChild(view);
    }
}
