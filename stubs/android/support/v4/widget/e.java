/* Stand-in for the support library's CursorAdapter, written on android.widget.CursorAdapter. */
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

public abstract class e extends android.widget.CursorAdapter {

    public e(Context context, boolean autoRequery) {
        super(context, null, autoRequery);
    }

    /** newView */
    public abstract View a(Context context, Cursor cursor, ViewGroup parent);

    /** bindView */
    public abstract void a(View view, Context context, Cursor cursor);

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return a(context, cursor, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        a(view, context, cursor);
    }

    /** swapCursor */
    public Cursor b(Cursor cursor) {
        return swapCursor(cursor);
    }
}
