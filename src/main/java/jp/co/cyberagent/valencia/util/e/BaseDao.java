package jp.co.cyberagent.valencia.util.e;

import android.content.ContentValues;

import com.squareup.sqlbrite2.BriteDatabase;

import java.util.List;

import io.reactivex.Observable;

/**
 * A table's reads and writes through the app's BriteDatabase: subclasses turn one row into a
 * model ({@link #mapRow}) and a model into a row ({@link #toContentValues}).
 */
public abstract class BaseDao<T> {

    private final BriteDatabase database;

    public BaseDao(BriteDatabase database) {
        this.database = database;
    }

    public BriteDatabase getDatabase() {
        return database;
    }

    /** alias, when not null, prefixes the column names (a joined query's table alias). */
    protected abstract T mapRow(DbCursor cursor, String alias);

    protected abstract ContentValues toContentValues(T item);

    public long insert(String table, T item) {
        return database.insert(table, toContentValues(item));
    }

    public long insert(String table, T item, int conflictAlgorithm) {
        return database.insert(table, toContentValues(item), conflictAlgorithm);
    }

    public int delete(String table, String where, String... args) {
        return database.delete(table, where, args);
    }

    /** Emits the rows again each time the table changes. */
    public Observable<List<T>> createQuery(String table, String sql, String... args) {
        return database.createQuery(table, sql, args)
                .mapToList(cursor -> mapRow(new DbCursor(cursor), null));
    }
}
