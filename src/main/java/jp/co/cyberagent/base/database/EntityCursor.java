/*
 * Cursor wrapper that reads int, long and string values by column name. Each name goes through
 * getColumnIndexOrThrow, so a missing column throws instead of reading index -1.
 */
package jp.co.cyberagent.base.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * simple cursor wrapper class.
 */
public class EntityCursor extends CursorWrapper {
    public EntityCursor(Cursor delegate) {
        super(delegate);
    }

    public int getIntColumn(String columnName) {
        return getInt(getColumnIndexOrThrow(columnName));
    }

    public long getLongColumn(String columnName) {
        return getLong(getColumnIndexOrThrow(columnName));
    }

    public String getStringColumn(String columnName) {
        return getString(getColumnIndexOrThrow(columnName));
    }
}
