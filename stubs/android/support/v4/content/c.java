/* Stand-in for the support library's CursorLoader (selectionArgs dropped): queries a ContentProvider. */
package android.support.v4.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class c extends f {
    final Uri uri;
    final String[] projection;
    final String selection;
    final String sortOrder;

    public c(Context context, Uri uri, String[] projection, String selection, String sortOrder) {
        super(context);
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.sortOrder = sortOrder;
    }

    @Override
    public Object loadInBackground() {
        Cursor cursor = getContext().getContentResolver().query(uri, projection, selection, null, sortOrder);
        if (cursor != null) {
            cursor.getCount();
        }
        return cursor;
    }
}
