package jp.co.cyberagent.valencia.util.e;

import android.database.Cursor;

/**
 * Reads a cursor's current row by column name; a missing column or a NULL value reads as null.
 */
public class DbCursor {

    private final Cursor cursor;

    public DbCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public String getString(String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    public Integer getInt(String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getInt(index);
    }
}
