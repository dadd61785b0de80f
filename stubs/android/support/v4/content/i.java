/* Stand-in for the support library's LocalBroadcastManager under its obfuscated name. */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class i extends LocalBroadcastManager {

    i(Context context) {
        super(context);
    }

    /** getInstance */
    public static i a(Context context) {
        return (i) getInstance(context);
    }

    /** registerReceiver */
    public void a(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    /** unregisterReceiver */
    public void a(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }

    /** sendBroadcast */
    public boolean a(Intent intent) {
        return sendBroadcast(intent);
    }
}
