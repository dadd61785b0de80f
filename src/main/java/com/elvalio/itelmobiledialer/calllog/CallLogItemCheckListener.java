package com.elvalio.itelmobiledialer.calllog;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Keeps the fragment's selectedIds in step with a row's box. The box sits directly in the row view,
 * whose CallLogHolder tag holds the row id. Unchecking a row also unchecks select-all.
 */
final class CallLogItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CallLogAdapter adapter;

    CallLogItemCheckListener(CallLogAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Long id = Long.valueOf(((CallLogHolder) ((View) button.getParent()).getTag()).id);
        if (isChecked) {
            if (!this.adapter.fragment.selectedIds.contains(id)) {
                this.adapter.fragment.selectedIds.add(id);
            }
        } else {
            this.adapter.fragment.selectedIds.remove(id);
            this.adapter.fragment.selectAllBox.setChecked(false);
        }
    }
}
