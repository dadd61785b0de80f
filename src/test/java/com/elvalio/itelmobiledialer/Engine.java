package com.elvalio.itelmobiledialer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.database.MessageStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the dialer engine (a host, not part of the app) in tests and the start: records the
 * commands the GUI sends, sends the engine's broadcasts and writes its rows with SQL.
 */
public final class Engine extends BroadcastReceiver {
    public final Context context = RuntimeEnvironment.getApplication();
    public final List<Intent> commands = new ArrayList<Intent>();

    public Engine() {
        forgetEarlierReceivers();
        runLoadersOnMainLooper();
        LocalBroadcastManager.getInstance(context).registerReceiver(this,
                new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
    }

    /**
     * The support library keeps one LocalBroadcastManager a process, while each test runs in a new
     * application: a new instance drops the receivers of earlier tests' screens.
     */
    private static void forgetEarlierReceivers() {
        setStatic(LocalBroadcastManager.class.getName(), "mInstance", null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        commands.add(intent);
    }

    /** The last command that carries the extra key, or null. */
    public Intent command(String key) {
        idle();
        for (int i = commands.size() - 1; i >= 0; i--) {
            if (commands.get(i).hasExtra(key)) {
                return commands.get(i);
            }
        }
        return null;
    }

    /** Sends a local (global when global is true) broadcast with String or String[] extras given as key, value pairs. */
    public void send(boolean global, String action, Object... extras) {
        Intent intent = new Intent(action);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof String[]) {
                intent.putExtra((String) extras[i], (String[]) value);
            } else {
                intent.putExtra((String) extras[i], (String) value);
            }
        }
        if (global) {
            context.sendBroadcast(intent);
        } else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        idle();
    }

    /** Writes rows as the engine does, then tells the open lists. */
    public void sql(String sql, Object... args) {
        MessageStore.getInstance(context).getWritableDatabase().execSQL(sql, args);
        context.getContentResolver().notifyChange(MessageStore.CHANGE_URI, null);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The support library's loaders query on a background executor; here they run from the main
     * looper instead, so a test reads a screen's rows once the looper is idle.
     */
    public static void runLoadersOnMainLooper() {
        Handler main = new Handler(Looper.getMainLooper());
        setStatic("android.support.v4.content.ModernAsyncTask", "THREAD_POOL_EXECUTOR", (Executor) main::post);
    }

    private static void setStatic(String className, String fieldName, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a tab's activity as the root's tab host does on a device. */
    public static <T extends Activity> T child(Activity root, Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        shadowOf(controller.get()).setParent(root);
        T child = controller.setup().get();
        idle();
        return child;
    }
}
