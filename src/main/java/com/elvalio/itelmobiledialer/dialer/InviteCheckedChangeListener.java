package com.elvalio.itelmobiledialer.dialer;

import android.view.View;
import android.widget.CompoundButton;

// Keeps adapter.checkedIds (Long contact ids) in step with the row check boxes.
final class InviteCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final ContactsCursorAdapter adapter;

    InviteCheckedChangeListener(ContactsCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // The box sits directly in the row, whose tag holds the contact id. A recycled row is
        // re-checked for its new contact, so an id already in the list is not added twice.
        Long id = Long.valueOf(((InviteContactHolder) ((View) button.getParent()).getTag()).contactId);
        if (!checked)
            adapter.checkedIds.remove(id);
        else if (!adapter.checkedIds.contains(id))
            adapter.checkedIds.add(id);
    }
}
