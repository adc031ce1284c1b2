/*
 * Gives subclasses a generic SQLite data-access layer for one table per subclass, with a shared
 * integer key column. Each subclass supplies the table name and the conversions between a cursor
 * row and an entity, and between an entity and a column-to-value map. Reads build a SELECT, walk
 * the cursor and turn each row into an entity through toEntityInternal. Each public write opens
 * its own transaction on the helper's writable database and calls one of the exec*NoTransaction
 * builders, which compile the SQL, bind the values and run it. A write commits only when no
 * exception reaches the wrapper; otherwise endTransaction rolls it back.
 */
package com.solvoria.android.sdk.common.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract database CRUD handler
 * 
 * @param <T>
 */
public abstract class AbstractDao<T extends AbstractEntity> {

    public static final String TAG = "AbstractDao";
    /**
     * Controls stack-trace printing only in the write methods; the read methods print caught
     * SQLExceptions regardless.
     */
    public static final boolean DEBUG = true;

    /**
     * Default key column; createTable always uses it, while every other statement asks
     * getPrimaryKeyName, so a subclass that overrides that method must also create a matching
     * column itself.
     */
    protected static final String ID = "_id";

    /**
     * Source of the database for every call; each method fetches the writable database anew
     * instead of keeping it in a field.
     */
    protected final SQLiteOpenHelper mSQLiteOpenHelper;

    /**
     * Used as the table name in every generated statement.
     */
    protected abstract String getTableName();

    /**
     * Only needs to fill the entity's own columns, because toEntityInternal sets _id afterwards
     * from the key column.
     */
    protected abstract T toEntity(SimpleCursor c);

    /**
     * toMapInternal may add the key to the returned map, so the map should be a fresh one the
     * caller can modify.
     */
    protected abstract HashMap<String, Object> toMap(T obj);

    /**
     * Joins the key column and the given column definitions, so members must not be empty. For
     * example, createTable("items", "name TEXT") yields "CREATE TABLE IF NOT EXISTS items(_id
     * INTEGER PRIMARY KEY NOT NULL,name TEXT)".
     */
    protected static String createTable(String tableName, String members) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(");
        sql.append(ID).append(" INTEGER PRIMARY KEY NOT NULL");
        sql.append(",").append(members);
        sql.append(")");
        return sql.toString();
    }

    public AbstractDao(SQLiteOpenHelper sqLiteOpenHelper) {
        mSQLiteOpenHelper = sqLiteOpenHelper;
    }

    /**
     * @return all data.
     */
    public List<T> selectAll() {
        return selectAll((String) null);
    }

    /**
     * @return all data, limited with count.
     * @param n of limit count
     */
    public List<T> selectAll(int n) {
        // The leading space makes the tail " LIMIT 5" for n = 5; selectAll adds its own space as
        // well, which SQLite ignores.
        String select = " LIMIT " + n;
        return selectAll(select);
    }

    /**
     * @param noOrder true if no order, otherwise descending by primary key
     * @return all selected data
     */
    public List<T> selectAll(boolean noOrder) {
        // false gives the tail "ORDER BY _id DESC" with the default key name, so the newest keys
        // come first; true adds no tail.
        String select = noOrder ? null : "ORDER BY " + getPrimaryKeyName() + " DESC";
        return selectAll(select);
    }

    /**
     * The select text is appended raw after the table name, so it may hold any clause tail such as
     * ORDER BY or LIMIT, but no bind arguments are passed.
     */
    protected List<T> selectAll(String select) {
        List<T> results = new ArrayList<T>();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * ");
        sql.append("FROM ").append(getTableName());
        if (!TextUtils.isEmpty(select)) {
            sql.append(' ').append(select);
        }

        // A writable handle is used even for reads, so all methods share one kind of handle.
        SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery(sql.toString(), null);
            boolean next = c.moveToFirst();
            while (next) {
                T entity = toEntityInternal(new SimpleCursor(c));
                results.add(entity);
                next = c.moveToNext();
            }
            return results;
        } catch (SQLException e) {
            e.printStackTrace();
            return results;
        } finally {
            // The cursor is closed on every path, including a failed query that left it null.
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * @param id of entity
     * @return T of entity
     */
    public T selectById(long id) {
        // The id is a long appended as digits, so no bind argument is needed.
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * ");
        sql.append("FROM ").append(getTableName());
        sql.append(" WHERE ").append(getPrimaryKeyName());
        sql.append("=").append(id);

        SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
        Cursor c = null;
        // Stays null when no row matches or the query throws.
        T entity = null;
        try {
            c = db.rawQuery(sql.toString(), null);
            if (c.moveToFirst()) {
                entity = toEntityInternal(new SimpleCursor(c));
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return entity;
    }

    /**
     * @param selection condition
     * @param selectionArgs
     * @return selected data
     */
    protected List<T> select(String selection, String[] selectionArgs) {
        List<T> results = new ArrayList<T>();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * ");
        sql.append("FROM ").append(getTableName());
        // selectionArgs fill the ? placeholders in selection in order; an empty selection reads
        // the whole table.
        if (!TextUtils.isEmpty(selection)) {
            sql.append(" WHERE ").append(selection);
        }
        SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery(sql.toString(), selectionArgs);
            boolean next = c.moveToFirst();
            while (next) {
                T entity = toEntityInternal(new SimpleCursor(c));
                results.add(entity);
                next = c.moveToNext();
            }
            return results;
        } catch (SQLException e) {
            e.printStackTrace();
            return results;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * @param selection condition
     * @param selectionArgs
     * @return count of selected data
     */
    protected long selectCount(String selection, String[] selectionArgs) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ").append("count(*) ");
        sql.append("FROM ").append(getTableName());
        if (!TextUtils.isEmpty(selection)) {
            sql.append(" WHERE ").append(selection);
        }

        // Remains 0 when the query fails, so a failure reads as an empty table.
        long count = 0;
        SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery(sql.toString(), selectionArgs);
            if (c.moveToFirst()) {
                // count(*) returns a single row whose first column holds the count.
                count = c.getLong(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return count;
    }

    /**
     * 
     * @return data count of all
     */
    public long selectCount() {
        return selectCount(null, null);
    }

    /**
     * Insert data
     * 
     * @param entity
     * @return if succeed primaryKey of table, if failed -1
     */
    public long insert(T entity) {
        SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
        db.beginTransaction();
        // Stays -1 if toMapInternal or the insert throws, since the assignment below never
        // happens.
        long ret = -1;
        try {
            HashMap<String, Object> values = toMapInternal(entity);
            ret = execInsertNoTransaction(db, getTableName(), null, values);
            // executeInsert returns the new row ID, which equals _id because an INTEGER PRIMARY
            // KEY column holds the row ID; the entity takes it so a later update or delete can
            // find the row.
            if (ret >= 0) {
                entity._id = ret;
            }
            // Only reached without an exception, so endTransaction commits here and rolls back
            // otherwise.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            db.endTransaction();
        }

        return ret;
    }

    /**
     * Bulk insert.
     * 
     * @param objs
     * @return the number of inserted data, -1 if failed
     */
    public int insert(List<T> objs) {
        // All rows share one transaction: either every insert commits together, or any exception
        // rolls back the whole batch.
        SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
        db.beginTransaction();
        int ret = 0;
        try {
            for (T o : objs) {
                HashMap<String, Object> values = toMapInternal(o);

                long id = execInsertNoTransaction(db, getTableName(), null, values);
                // Only rows given a non-negative ID are counted, so the result can be below
                // objs.size() even on success.
                if (id >= 0) {
                    o._id = id;
                    ret++;
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            // Replaces the partial count, because endTransaction undoes every row inserted so far.
            ret = -1;
        } finally {
            db.endTransaction();
        }

        return ret;
    }

    /**
     * Update with entity's._id.
     * 
     * @param entity update data
     * @return true if succeeded, false if failed
     */
    public boolean update(T entity) {
        // Matches the row by the key the entity already holds, such as one set by insert or a
        // select.
        String whereClause = getPrimaryKeyName() + " = ? ";
        String[] args = new String[] {Long.toString(entity._id) };
        return update(entity, whereClause, args);
    }

    /**
     * Update with WHERE clause.
     * 
     * @param entity update data
     * @param whereClause
     * @param value arguments of whereClause
     * @return true if succeeded, false if failed
     */
    protected boolean update(T entity, String whereClause, String[] value) {
        SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
        db.beginTransaction();
        boolean ret = false;
        try {
            // Uses toMap, not toMapInternal, so the key column is not written into the SET list
            // unless the subclass's toMap adds it.
            HashMap<String, Object> values = toMap(entity);
            ret = execUpdateNoTransaction(db, getTableName(), values, whereClause, value);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            db.endTransaction();
        }

        // true means the UPDATE ran without an exception, even when the WHERE clause matched no
        // row.
        return ret;
    }

    /**
     * Bulk update
     * 
     * @param objs
     * @return the number of updated data, -1 if failed
     */
    public int update(List<T> objs) {
        // Built once and reused; each entity binds its own _id to the single placeholder.
        String whereClause = getPrimaryKeyName() + "=?";
        SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
        db.beginTransaction();
        int ret = 0;
        try {
            for (T o : objs) {
                HashMap<String, Object> values = toMap(o);
                boolean r = execUpdateNoTransaction(
                    db,
                    getTableName(),
                    values,
                    whereClause,
                    new String[] {Long.toString(o._id) });
                if (r) {
                    ret++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            // Signals that the whole batch was rolled back, not how many updates ran before the
            // error.
            ret = -1;
        } finally {
            db.endTransaction();
        }

        return ret;
    }

    /**
     * <BR>
     * If the data exists, the data is updated.<br>
     * If it doesn't exist, inserts the data.
     * 
     * @param entity inserts data.
     * @return true if succeeded, false if failed.
     */
    public boolean replace(T entity) {
        SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
        db.beginTransaction();
        boolean ret = false;
        try {
            // When the entity's _id is non-negative it is part of the map, so SQLite's REPLACE
            // deletes any row with that key and inserts this one; with a negative _id SQLite
            // assigns a new key, which is not copied back to the entity.
            HashMap<String, Object> values = toMapInternal(entity);
            ret = execReplaceNoTransaction(db, getTableName(), null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            db.endTransaction();
        }

        return ret;
    }

    /**
     * <BR>
     * If the data exists, the data is updated.<br>
     * If it doesn't exist, inserts the data.
     * 
     * @param objs replace data
     * @return The number of succeeded data
     */
    public int replace(List<T> objs) {
        SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
        db.beginTransaction();
        int ret = 0;
        try {
            for (T o : objs) {
                HashMap<String, Object> values = toMapInternal(o);

                boolean r = execReplaceNoTransaction(db, getTableName(), null, values);
                if (r) {
                    ret++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            // As in the other batch writes, -1 means everything done in this call was rolled back.
            ret = -1;
        } finally {
            db.endTransaction();
        }

        return ret;
    }

    /**
     * Deletes the data by {@link T#_id}
     * 
     * @param entity
     * @return true if succeeded, false if failed
     */
    public boolean delete(T entity) {
        String whereClause = getPrimaryKeyName() + " = ? ";
        String[] value = new String[] {Long.toString(entity._id) };
        return delete(whereClause, value);
    }

    /**
     * Deletes data with primary key
     * 
     * @param id the value of primary key
     * @return true if succeeded, false if failed
     */
    public boolean delete(long id) {
        String whereClause = getPrimaryKeyName() + " = ? ";
        String[] value = new String[] {Long.toString(id) };
        return delete(whereClause, value);
    }

    /**
     * Deletes all.
     * 
     * @return true if succeeded, false if failed
     */
    public boolean deleteAll() {
        // An empty where makes execDeleteNoTransaction omit the WHERE clause, and the empty array
        // binds nothing, so every row goes.
        return delete("", new String[] {});
    }

    /**
     * Deletes data with WHERE clause
     * 
     * @param whereClause
     * @param value
     * @return true if succeeded, false if failed
     */
    protected boolean delete(String whereClause, String[] value) {

        SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
        db.beginTransaction();
        boolean ret = false;
        try {
            // Returns true whenever the DELETE ran, whether or not a row matched.
            ret = execDeleteNoTransaction(db, getTableName(), whereClause, value);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            db.endTransaction();
        }

        return ret;
    }

    /**
     * Calls {@link #toEntity(SimpleCursor)}, and sets {@link T#_id}
     * 
     * @param simpleCursor
     * @return entity
     */
    protected T toEntityInternal(SimpleCursor simpleCursor) {
        T entity = toEntity(simpleCursor);
        // Overwrites whatever the subclass left in _id, so the key always comes from the row.
        entity._id = simpleCursor.getLong(getPrimaryKeyName());
        return entity;
    }

    protected HashMap<String, Object> toMapInternal(T obj) {
        HashMap<String, Object> map = toMap(obj);
        // A negative _id marks an entity without a key yet; leaving the column out lets SQLite
        // assign one. For example, _id = -1 inserts a new key, while _id = 7 writes key 7.
        if (obj._id >= 0) {
            map.put(getPrimaryKeyName(), obj._id);
        }
        return map;
    }

    /**
     * Subclasses may override this to use another key column; every query and write here reads the
     * key name from this method.
     */
    protected String getPrimaryKeyName() {
        return ID;
    }

    /**
     * whereClause holds the table name, as every caller passes getTableName(). The method starts
     * no transaction, so the caller must own one.
     */
    protected long execInsertNoTransaction(SQLiteDatabase db, String whereClause, String nullColumnHack, HashMap<String, Object> hash) {
        if (whereClause == null || hash == null) {
            return -1;
        }
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT");
        sql.append(" INTO ").append(whereClause);
        sql.append('(');
        Object[] bindArgs = null;
        int size = (hash != null && hash.size() > 0) ? hash.size() : 0;
        if (size > 0) {
            bindArgs = new Object[size];
            int n = 0;
            // Column names and values are gathered in one pass over keySet, so the nth column
            // lines up with the nth ? placeholder whatever order the HashMap yields. For a map
            // {name="a", _id=3} the SQL might read INSERT INTO t(name,_id) VALUES (?,?).
            for (String colName : hash.keySet()) {
                sql.append((n > 0) ? "," : "");
                sql.append(colName);
                bindArgs[n] = hash.get(colName);
                n++;
            }
            sql.append(')');
            sql.append(" VALUES (");
            for (int i = 0; i < size; i++) {
                sql.append((i > 0) ? ",?" : "?");
            }
        } else {
            // With an empty map the statement inserts one row with NULL in the column named by
            // nullColumnHack.
            sql.append(nullColumnHack + ") VALUES (NULL");
        }
        sql.append(')');
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            if (bindArgs != null) {
                for (int i = 0, numBindArgs = bindArgs.length; i < numBindArgs; i++) {
                    // SQLite bind indices start at 1, hence i + 1. Null binds NULL, byte[] binds a
                    // blob, and anything else binds its toString(), relying on the column's type
                    // affinity to convert a number given as text.
                    if (bindArgs[i] == null) {
                        statement.bindNull(i + 1);
                    } else if (bindArgs[i] instanceof byte[]) {
                        statement.bindBlob(i + 1, (byte[]) bindArgs[i]);
                    } else {
                        statement.bindString(i + 1, bindArgs[i].toString());
                    }
                }
            }
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /**
     * whereClause is the table name here, and where is the real condition. The values for the SET
     * list are bound first, then the WHERE arguments, matching their order in the SQL.
     */
    protected boolean execUpdateNoTransaction(SQLiteDatabase db, String whereClause, HashMap<String, Object> hash, String where, String[] args) {
        if (whereClause == null || hash == null) {
            return false;
        }
        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE ").append(whereClause);
        sql.append(" SET ");
        Object[] bindArgs = null;
        int size = (hash != null && hash.size() > 0) ? hash.size() : 0;
        // Total placeholders: one per column plus one per WHERE argument. For a map {a, b} with
        // args {"5"}, it gives "UPDATE t SET a=?,b=? WHERE _id = ? " with indices 1 and 2 for the
        // values and 3 for "5".
        int bindArgts = (args == null) ? size : size + args.length;
        if (size > 0) {
            bindArgs = new Object[bindArgts];
            int n = 0;
            for (String colName : hash.keySet()) {
                sql.append((n > 0) ? "," : "");
                sql.append(colName).append("=?");
                bindArgs[n] = hash.get(colName);
                n++;
            }

            // Where arguments
            if (args != null) {
                // Copies the WHERE arguments after the SET values, offset by size.
                for (int i = size; i < bindArgts; i++) {
                    bindArgs[i] = args[i - size];
                }
            }

            // Only added when there are columns to set; with an empty map the SQL stops at "SET ",
            // compileStatement throws, and the wrapper methods catch it.
            if (!TextUtils.isEmpty(where)) {
                sql.append(" WHERE ").append(where);
            }
        }
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            if (bindArgs != null) {
                for (int i = 0, len = bindArgs.length; i < len; i++) {
                    if (bindArgs[i] == null) {
                        statement.bindNull(i + 1);
                    } else if (bindArgs[i] instanceof byte[]) {
                        statement.bindBlob(i + 1, (byte[]) bindArgs[i]);
                    } else {
                        statement.bindString(i + 1, bindArgs[i].toString());
                    }
                }
            }
            statement.execute();
        } finally {
            statement.close();
        }
        // Reached only when execute did not throw; the number of affected rows is not checked.
        return true;
    }

    /**
     * Same statement building and binding as execInsertNoTransaction, but with REPLACE, so an
     * existing row with the same unique key is deleted before the insert, and no row ID is
     * returned.
     */
    protected boolean execReplaceNoTransaction(SQLiteDatabase db, String whereClause, String nullColumnHack, HashMap<String, Object> hash) {
        if (whereClause == null || hash == null) {
            return false;
        }
        StringBuilder sql = new StringBuilder();
        sql.append("REPLACE");
        sql.append(" INTO ").append(whereClause);
        sql.append('(');
        Object[] bindArgs = null;
        int size = (hash != null && hash.size() > 0) ? hash.size() : 0;
        if (size > 0) {
            bindArgs = new Object[size];
            int n = 0;
            for (String colName : hash.keySet()) {
                sql.append((n > 0) ? "," : "");
                sql.append(colName);
                bindArgs[n] = hash.get(colName);
                n++;
            }
            sql.append(')');
            sql.append(" VALUES (");
            for (int i = 0; i < size; i++) {
                sql.append((i > 0) ? ",?" : "?");
            }
        } else {
            sql.append(nullColumnHack + ") VALUES (NULL");
        }
        sql.append(')');
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            if (bindArgs != null) {
                for (int i = 0, numBindArgs = bindArgs.length; i < numBindArgs; i++) {
                    if (bindArgs[i] == null) {
                        statement.bindNull(i + 1);
                    } else if (bindArgs[i] instanceof byte[]) {
                        statement.bindBlob(i + 1, (byte[]) bindArgs[i]);
                    } else {
                        statement.bindString(i + 1, bindArgs[i].toString());
                    }
                }
            }
            statement.execute();
        } finally {
            statement.close();
        }
        return true;
    }

    /**
     * whereClause is the table name and where the optional condition; the caller owns the
     * transaction.
     */
    protected boolean execDeleteNoTransaction(SQLiteDatabase db, String whereClause, String where, String[] args) {
        if (whereClause == null) {
            return false;
        }
        StringBuilder sql = new StringBuilder();
        sql.append("DELETE FROM ").append(whereClause);

        if (!TextUtils.isEmpty(where)) {
            sql.append(" WHERE ").append(where);
        }
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            if (args != null) {
                // Arguments bind in order to the ? placeholders in where, starting at index 1; a
                // null element binds NULL.
                for (int i = 0, numBindArgs = args.length; i < numBindArgs; i++) {
                    if (args[i] == null) {
                        statement.bindNull(i + 1);
                    } else {
                        statement.bindString(i + 1, args[i].toString());
                    }
                }
            }
            statement.execute();
        } finally {
            statement.close();
        }

        return true;
    }
}
