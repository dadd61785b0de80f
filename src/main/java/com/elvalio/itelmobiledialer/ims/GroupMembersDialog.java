/*
 * newInstance stores the members and group name in the fragment's arguments, which the framework
 * keeps when it recreates the dialog; onCreateDialog then turns each number into a display name
 * and lists them with no click handler.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.elvalio.itelmobiledialer.util.ContactLookup;

/**
 * Lists a group's members under the group's name: the contact's name, or the number. The group id
 * is not needed for that.
 */
public final class GroupMembersDialog extends android.support.v4.app.DialogFragment {

	static GroupMembersDialog newInstance(String[] members, String groupName, String groupId) {
		GroupMembersDialog dialog = new GroupMembersDialog();
		Bundle args = new Bundle();
		args.putStringArray("members", members);
		args.putString("groupname", groupName);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedState) {
		String[] members = getArguments().getStringArray("members");
		String[] names = new String[members.length];
		for (int i = 0; i < members.length; i++) {
			String name = ContactLookup.getContactName(getActivity(), members[i]);
			// A number with no contact name shows as itself, so the list keeps one entry per
			// member, in the given order.
			names[i] = (name == null || name.equals("")) ? members[i] : name;
		}
		return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString("groupname"))
				.setItems(names, null).create();
	}
}
