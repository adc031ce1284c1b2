/*
 * Extends the generic DAO so every row also carries an _id primary key and two text timestamps,
 * insert_date and update_date, all produced by one shared formatter. The subclass hooks toEntity
 * and toMap handle their own columns, and this class adds the id and dates around them when
 * reading and writing. Inserts stamp both dates with the same value, while updates stamp only
 * update_date. Batch inserts and updates run inside one transaction and return -1 if anything
 * throws.
 */
package com.solvoria.android.sdk.common.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class BaseDateDao<T extends BaseDateEntity> extends AbstractDao<T> {

	public static final boolean DEBUG = true;

	public static final String TAG = BaseDateDao.class.getSimpleName();

	protected static final String INSERT_DATE = "insert_date";

	protected static final String UPDATE_DATE = "update_date";

	/**
	 * One formatter is shared by every DAO. SimpleDateFormat is not thread-safe, so getNow and
	 * formatDate lock on it. The fixed-width 14-digit pattern with US digits makes text order on
	 * the date columns match time order.
	 */
	protected static final DateFormat mDateFormat = new SimpleDateFormat(BaseDateEntity.DB_DATE_FORMAT,
			Locale.US);

	protected static String createTable(String tableName, String columnDefinition) {
		// For example, createTable("notes", "title TEXT") gives "CREATE TABLE IF NOT EXISTS
		// notes(_id INTEGER PRIMARY KEY NOT NULL,title TEXT,update_date TEXT,insert_date TEXT)",
		// so callers pass only their own column definitions.
		return "CREATE TABLE IF NOT EXISTS " + tableName + "(_id INTEGER PRIMARY KEY NOT NULL," + columnDefinition
				+ ",update_date TEXT,insert_date TEXT)";
	}

	public BaseDateDao(SQLiteOpenHelper sqLiteOpenHelper) {
		super(sqLiteOpenHelper);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T toEntityInternal(SimpleCursor c) {

		// The subclass hook fills its own fields first; the id and both dates are then set from
		// the cursor, overwriting whatever the hook put there.
		BaseDateEntity entity = toEntity(c);
		entity._id = c.getLong(getPrimaryKeyName());
		entity.insert_date = c.getString(INSERT_DATE);
		entity.update_date = c.getString(UPDATE_DATE);
		return (T)entity;
	}

	@Override
	protected HashMap<String, Object> toMapInternal(T entity) {

		String now = getNow();

		HashMap<String, Object> map = toMap(entity);
		// A negative _id is left out of the map, so SQLite assigns a new INTEGER PRIMARY KEY on
		// insert.
		if(entity._id >= 0) {
			map.put(getPrimaryKeyName(), entity._id);
		}
		map.put(UPDATE_DATE, now);
		map.put(INSERT_DATE, now);

		return map;
	}

	public List<T> selectAllOrderByUpdateDate(boolean asc) {

		return selectAll(asc ? UPDATE_DATE + " ASC" : UPDATE_DATE + " DESC");
	}

	/**
	 * Returns the row with the greatest update_date, or null when the table is empty or the query
	 * throws an SQLException.
	 */
	public T selectLastUpdated() {

		StringBuilder sql = new StringBuilder();

		sql.append("SELECT * ");
		sql.append("FROM ").append(getTableName()).append(" ");
		sql.append("ORDER BY ").append(UPDATE_DATE).append(" DESC ");
		sql.append("LIMIT 1 ");

		SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();

		Cursor c = null;
		BaseDateEntity entity = null;

		try {

			c = db.rawQuery(sql.toString(), null);
			if(c.moveToFirst()) {
				SimpleCursor sc = new SimpleCursor(c);

				entity = toEntity(sc);
				entity._id = sc.getLong(getPrimaryKeyName());
				entity.insert_date = sc.getString(INSERT_DATE);
				entity.update_date = sc.getString(UPDATE_DATE);
			}
		} catch(SQLException e) {
			e.printStackTrace();
		} finally {
			if(c != null) {
				c.close();
			}
		}

		return (T)entity;
	}

	@Override
	public int insert(List<T> entities) {

		int count = 0;

		String now = getNow();

		// The ids are saved so that, if the transaction is rolled back, entities do not keep ids
		// that were never committed.
		long[] previousIds = new long[entities.size()];
		for(int i = 0; i < previousIds.length; i++) {
			previousIds[i] = entities.get(i)._id;
		}

		SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
		db.beginTransaction();

		try {

			for(BaseDateEntity entity : entities) {

				HashMap<String, Object> map = toMap((T)entity);
				if(entity._id >= 0) {
					map.put(getPrimaryKeyName(), entity._id);
				}
				map.put(UPDATE_DATE, now);
				map.put(INSERT_DATE, now);

				long id = execInsertNoTransaction(db, getTableName(), null, map);
				// A negative id means that row was not inserted, so it is neither counted nor
				// written back to the entity.
				if(id >= 0) {
					entity._id = id;
					count++;
				}
			}

			db.setTransactionSuccessful();

		} catch(Exception e) {
			e.printStackTrace();
			// -1 separates a failed batch from one that inserted zero rows, and the loop below
			// puts back every entity's original _id.
			count = -1;
			for(int i = 0; i < previousIds.length; i++) {
				entities.get(i)._id = previousIds[i];
			}
		} finally {
			// If setTransactionSuccessful was not reached, endTransaction rolls back every insert
			// from this batch.
			db.endTransaction();
		}

		return count;
	}

	@Override
	protected boolean update(T entity, String whereClause, String[] whereArgs) {

		String now = getNow();
		boolean success = false;

		SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
		db.beginTransaction();

		try {

			HashMap<String, Object> map = toMap(entity);
			// Only update_date is added here, so this call never writes a new insert_date.
			map.put(UPDATE_DATE, now);

			success = execUpdateNoTransaction(db, getTableName(), map, whereClause, whereArgs);

			db.setTransactionSuccessful();

		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		return success;
	}

	@Override
	public int update(List<T> entities) {

		int count = 0;

		String now = getNow();
		// Each entity is matched by its own primary key, passed as a bound argument built from its
		// _id.
		String whereClause = getPrimaryKeyName() + "=?";

		SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
		db.beginTransaction();

		try {

			for(BaseDateEntity entity : entities) {

				HashMap<String, Object> map = toMap((T)entity);
				map.put(UPDATE_DATE, now);

				boolean success = execUpdateNoTransaction(db, getTableName(), map, whereClause, new String[] {
					Long.toString(entity._id)
				});
				if(success) {
					count++;
				}
			}

			db.setTransactionSuccessful();

		} catch(Exception e) {
			e.printStackTrace();
			// On any exception the whole batch is rolled back, so a partial count would be
			// misleading and -1 is returned instead.
			count = -1;
		} finally {
			db.endTransaction();
		}

		return count;
	}

	protected String getNow() {

		synchronized(mDateFormat) {
			return mDateFormat.format(new Date());
		}
	}


	protected String formatDate(Date date) {

		synchronized(mDateFormat) {
			return mDateFormat.format(date);
		}
	}
}
