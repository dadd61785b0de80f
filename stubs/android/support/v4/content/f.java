/*
 * Stand-in for the support library's Loader. loadInBackground() runs from a message posted to the
 * main looper, so a load never interrupts the binding that asked for it. A Cursor result is watched
 * and reloaded when its content changes; the previous Cursor is closed once the new one is out.
 */
package android.support.v4.content;

import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

public abstract class f extends Loader<Object> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
    private final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            deliverResult(loadInBackground());
        }
    };
    private Object result;

    public f(Context context) {
        super(context);
    }

    public abstract Object loadInBackground();

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onForceLoad() {
        handler.removeCallbacks(loadTask);
        handler.post(loadTask);
    }

    @Override
    protected boolean onCancelLoad() {
        handler.removeCallbacks(loadTask);
        return false;
    }

    @Override
    public void deliverResult(Object data) {
        if (isReset()) {
            close(data);
            return;
        }
        Object old = result;
        result = data;
        if (data instanceof Cursor && data != old) {
            ((Cursor) data).registerContentObserver(observer);
        }
        if (isStarted()) {
            super.deliverResult(data);
        }
        if (old != data) {
            close(old);
        }
    }

    @Override
    protected void onReset() {
        handler.removeCallbacks(loadTask);
        close(result);
        result = null;
    }

    private static void close(Object data) {
        if (data instanceof Cursor && !((Cursor) data).isClosed()) {
            ((Cursor) data).close();
        }
    }
}
