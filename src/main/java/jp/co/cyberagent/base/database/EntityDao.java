package jp.co.cyberagent.base.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.cyberagent.base.util.BLog;

/**
 * Base DAO for one table whose rows map to entities of type T. Write failures are logged and
 * reported through return values, not thrown to the caller.
 */
public abstract class EntityDao<T extends DbEntity> {
    public static final String TAG = "a";

    protected final SQLiteOpenHelper helper;

    /**
     * Every table gets an integer _id primary key first, and columns is appended verbatim after a
     * comma. For example, createTableSql("item", "name TEXT") gives "CREATE TABLE IF NOT EXISTS
     * item(_id INTEGER PRIMARY KEY NOT NULL,name TEXT)".
     */
    protected static String createTableSql(String tableName, String columns) {
        return "CREATE TABLE IF NOT EXISTS " + tableName + "(_id INTEGER PRIMARY KEY NOT NULL," + columns + ")";
    }

    public EntityDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * get this entities table name
     *
     * @return table name
     */
    protected abstract String tableName();

    /**
     * get this primary key name, defaults to '_id'
     *
     * @return primary key name
     */
    protected String idColumn() {
        return "_id";
    }

    /**
     * convert to column values from entity
     *
     * @param value entity to convert
     * @return map of column name to value
     */
    protected abstract HashMap<String, Object> toValues(T value);

    /**
     * convert entity from cursor of current index
     *
     * @param cursor to convert from
     * @return parsed entity
     */
    protected abstract T createEntity(EntityCursor cursor);

    /**
     * extract entity from cursor of current index
     *
     * @param cursor to convert from
     * @return entity instance
     */
    protected T readEntity(EntityCursor cursor) {
        // The id is set after createEntity, so subclasses need not read it. This throws if the row
        // has no idColumn column.
        final T entity = createEntity(cursor);
        entity._id = cursor.getLongColumn(idColumn());
        return entity;
    }

    /**
     * conversion values from entity
     *
     * @param value entity to convert
     * @return column values, including the primary key if set
     */
    protected HashMap<String, Object> buildValues(T value) {
        final HashMap<String, Object> values = toValues(value);
        // An id of -1 (the DbEntity default) leaves the id column out so SQLite assigns one. Any
        // id of 0 or more is written explicitly.
        if (0 <= value._id) {
            // has an _id, needs add the value.
            values.put(idColumn(), value._id);
        }
        return values;
    }

    /**
     * The limit is appended as text. With no ORDER BY, SQLite decides which rows come back.
     */
    public List<T> findLimit(int limit) {
        return queryWithSuffix(" LIMIT " + limit);
    }

    /**
     * The suffix is appended verbatim after the table name, e.g. " LIMIT 10" gives "SELECT * FROM
     * item  LIMIT 10". On SQLException the rows read so far are returned, so an empty list can
     * mean either no rows or an error.
     */
    protected List<T> queryWithSuffix(String suffix) {
        final List<T> entities = new ArrayList<T>();

        // build a raw sql statement.
        final StringBuilder statement = new StringBuilder();
        statement.append("SELECT ");
        statement.append("* ");
        statement.append("FROM ");
        statement.append(tableName());
        if (!TextUtils.isEmpty(suffix)) {
            statement.append(' ');
            statement.append(suffix);
        }

        final SQLiteDatabase database = helper.getWritableDatabase();

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(statement.toString(), null);
            // moveToFirst is false on an empty result, so the loop body never runs.
            for (boolean moveToFirst = cursor.moveToFirst(); moveToFirst; moveToFirst = cursor.moveToNext()) {
                entities.add(readEntity(new EntityCursor(cursor)));
            }
        } catch (SQLException e) {
            BLog.e(TAG, e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return entities;
    }

    /**
     * create the entity.
     *
     * @param entity target entity to create
     * @return inserted row id if successful, -1 if failed
     */
    public long insert(T entity) {
        // Returns -1 if buildValues or insertRow throws; the exception is logged and the
        // transaction rolls back.
        long rowId = -1;

        final SQLiteDatabase database = helper.getWritableDatabase();

        database.beginTransaction();
        try {
            final HashMap<String, Object> values = buildValues(entity);
            rowId = insertRow(database, tableName(), null, values);
            // The entity's id changes only when a row was inserted, so the caller's object then
            // matches the stored row.
            if (0 <= rowId) {
                entity._id = rowId;
            }
            // success to create.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            BLog.e(TAG, e);
        } finally {
            // Without setTransactionSuccessful this rolls the transaction back.
            database.endTransaction();
        }
        return rowId;
    }

    /**
     * delete the row with the given primary key
     *
     * @param id used for primary key in where selection.
     * @return true if successful
     */
    public boolean deleteById(long id) {
        // The id is bound as a string argument.
        return deleteWhere(idColumn() + " = ? ", new String[] { Long.toString(id) });
    }

    /**
     * delete rows
     *
     * @param selection selection statement
     * @param args      corresponding to selection
     * @return true if successful, false if failed
     */
    protected boolean deleteWhere(String selection, String[] args) {
        // True only means the statement ran; a delete that matches no rows still returns true. A
        // null or empty selection deletes every row.
        boolean isSuccessful = false;

        final SQLiteDatabase database = helper.getWritableDatabase();

        database.beginTransaction();
        try {
            isSuccessful = deleteRows(database, tableName(), selection, args);
            // success to delete.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            BLog.e(TAG, e);
        } finally {
            database.endTransaction();
        }
        return isSuccessful;
    }

    /**
     * Returns -1 for a null table or values without touching the database. With no values, the
     * statement names nullColumnHack alone and inserts NULL into it.
     */
    protected long insertRow(SQLiteDatabase database, String table, String nullColumnHack, HashMap<String, Object> values) {
        long rowId = -1;

        // checks the valid parameters.
        if ((null == table) || (null == values)) {
            return rowId;
        }

        // build a raw sql statement.
        final StringBuilder statement = new StringBuilder();
        statement.append("INSERT");
        statement.append(" INTO ");
        statement.append(table);
        statement.append('(');

        final Object[] bindArgs;
        final int size = (null != values && 0 < values.size()) ? values.size() : 0;
        if (0 < size) {
            bindArgs = new Object[size];

            int i = 0;
            // Columns follow the HashMap's iteration order. bindArgs is filled in the same loop,
            // so placeholders line up with columns.
            for (String colName : values.keySet()) {
                statement.append((0 < i) ? "," : "");
                statement.append(colName);
                bindArgs[i++] = values.get(colName);
            }
            statement.append(')');
            statement.append(" VALUES (");
            // Three columns give "INSERT INTO t(a,b,c) VALUES (?,?,?)".
            for (i = 0; i < size; i++) {
                statement.append((0 < i) ? ",?" : "?");
            }
        } else {
            bindArgs = null;
            statement.append(nullColumnHack + ") VALUES (NULL");
        }
        statement.append(')');

        final SQLiteStatement insertStatement = database.compileStatement(statement.toString());
        try {
            if (null != bindArgs) {
                for (int i = 0; i < size; i++) {
                    // Bind indexes start at 1. Values other than null and byte[], numbers
                    // included, are bound as their toString text, and the column affinity decides
                    // the stored type.
                    if (null == bindArgs[i]) {
                        insertStatement.bindNull(i + 1);
                    } else if (bindArgs[i] instanceof byte[]) {
                        insertStatement.bindBlob(i + 1, (byte[]) bindArgs[i]);
                    } else {
                        insertStatement.bindString(i + 1, bindArgs[i].toString());
                    }
                }
            }
            rowId = insertStatement.executeInsert();
            return rowId;
        } finally {
            // Closing here releases the compiled statement even when executeInsert throws. The
            // exception still reaches the caller's transaction.
            insertStatement.close();
        }
    }

    /**
     * Args bind in order to the ? placeholders in selection. Returns true once the statement runs,
     * not a count of rows.
     */
    protected boolean deleteRows(SQLiteDatabase database, String table, String selection, String[] args) {
        if (null == table) {
            return false;
        }

        final StringBuilder statement = new StringBuilder();
        statement.append("DELETE FROM ");
        statement.append(table);
        if (!TextUtils.isEmpty(selection)) {
            statement.append(" WHERE ");
            statement.append(selection);
        }

        final SQLiteStatement deleteStatement = database.compileStatement(statement.toString());
        try {
            if (null != args) {
                for (int i = 0; i < args.length; i++) {
                    if (null == args[i]) {
                        deleteStatement.bindNull(i + 1);
                    } else {
                        deleteStatement.bindString(i + 1, args[i].toString());
                    }
                }
            }
            deleteStatement.execute();
            return true;
        } finally {
            deleteStatement.close();
        }
    }
}
