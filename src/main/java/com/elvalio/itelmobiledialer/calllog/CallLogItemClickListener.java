package com.elvalio.itelmobiledialer.calllog;

import android.view.View;

/**
 * A tap on a row toggles its box in edit mode, and otherwise hands the number to the dialer.
 */
final class CallLogItemClickListener implements View.OnClickListener {
    final CallLogAdapter adapter;
    final String number;
    final CallLogHolder holder;

    CallLogItemClickListener(CallLogAdapter adapter, String number, CallLogHolder holder) {
        this.adapter = adapter;
        this.number = number;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.fragment.editMode) {
            this.holder.selectBox.toggle();
        } else {
            CallLogFragment.forwardToRootActivity(this.adapter.fragment, this.number);
        }
    }
}
