/*
 * Turns a confirmed invite dialog into an outgoing invitation. It reads the selected contacts'
 * phone numbers or e-mail addresses through InviteFriendsActivity.readSelected and starts the
 * matching app with the invitation text. Any dialog id other than 101 and 103 takes the e-mail
 * branch.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.util.ArrayList;

// The OK button of the invite dialogs: 101 and 103 open the SMS app, 102 and 104 the e-mail app.
final class InviteConfirmListener implements DialogInterface.OnClickListener {

    final InviteFriendsActivity activity;
    /**
     * Chooses the branch in onClick, so it must be one of the ids InviteFriendsActivity builds
     * dialogs for.
     */
    final int dialogId;

    InviteConfirmListener(InviteFriendsActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With no contact selected (103, 104) the lists are empty, so the app opens without recipients.
        if (dialogId == 101 || dialogId == 103) {
            ArrayList numbers = activity.readSelected(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    ContactsContract.CommonDataKinds.Phone.NUMBER);
            // Numbers are joined with semicolons, so the numbers 555 and 777 give "smsto:555;777".
            // An empty list gives just "smsto:".
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", numbers)));
            intent.putExtra("sms_body", activity.getString(R.string.invite_text));
            activity.startActivity(intent);
        } else {
            ArrayList addresses = activity.readSelected(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    ContactsContract.CommonDataKinds.Email.ADDRESS);
            Intent intent = new Intent(Intent.ACTION_SEND);
            // This MIME type makes the intent resolve to apps that handle e-mail messages.
            intent.setType("message/rfc822");
            // EXTRA_EMAIL takes a String array, so the list is copied into an array of its own
            // size; an empty list gives an empty array.
            intent.putExtra(Intent.EXTRA_EMAIL, (String[]) addresses.toArray(new String[addresses.size()]));
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.invite_subject));
            intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.invite_text));
            activity.startActivity(intent);
        }
    }
}
