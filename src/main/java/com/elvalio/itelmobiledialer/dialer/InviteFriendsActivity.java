package com.elvalio.itelmobiledialer.dialer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elvalio.itelmobiledialer.util.EndlessScrollListener;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.util.ArrayList;

/**
 * Hosts InviteFriendsFragment. Its buttons show dialog 101 (SMS) or 102 (e-mail) for the checked
 * contacts, and 103 (SMS) or 104 (e-mail) when none is checked; a confirmed dialog opens the SMS
 * or e-mail app with the invitation.
 */
public class InviteFriendsActivity extends FragmentActivity {

    static Context appContext;
    // The list's scroll listener; the adapter shows no photos while the list flings.
    static EndlessScrollListener scrollListener;
    ArrayList selectedContactIds = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friends_activity);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.invite_container, new InviteFriendsFragment(), "invite").commit();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        int message;
        switch (id) {
            case 101:
                message = R.string.invite_sms_selected;
                break;
            case 102:
                message = R.string.invite_email_selected;
                break;
            case 103:
                message = R.string.invite_sms_none;
                break;
            case 104:
                message = R.string.invite_email_none;
                break;
            default:
                return super.onCreateDialog(id);
        }
        return new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new InviteConfirmListener(this, id))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    // One column of the phone or e-mail rows of every selected contact.
    final ArrayList readSelected(Uri uri, String column) {
        ArrayList values = new ArrayList();
        for (int n = 0; n < selectedContactIds.size(); n++) {
            Cursor cursor = getContentResolver().query(uri, new String[] { column }, "contact_id = ?",
                    new String[] { String.valueOf(selectedContactIds.get(n)) }, null);
            while (cursor.moveToNext())
                values.add(cursor.getString(0));
            cursor.close();
        }
        return values;
    }
}
