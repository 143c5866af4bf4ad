package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

public abstract class MediaLoader {
    private Context context;

    public MediaLoader(Context context) {
        this.context = context;
    }

    /**
     * Rows are read from last to first, so an ascending sort order gives a newest-first list. Rows
     * where parseCursor returns null are skipped, and a null cursor yields an empty list.
     */
    public ArrayList loadAll() {
        ArrayList<Object> items = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(getContentUri(), getProjection(), getSelection(), getSelectionArgs(), getSortOrder());
        if (cursor != null) {
            if (cursor.moveToLast()) {
                do {
                    Object item = parseCursor(cursor);
                    if (item != null) {
                        items.add(item);
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        }
        return items;
    }

    protected abstract Uri getContentUri();

    protected abstract String[] getProjection();

    protected abstract String getSelection();

    protected abstract String[] getSelectionArgs();

    protected abstract String getSortOrder();

    protected abstract Object parseCursor(Cursor cur);
}
