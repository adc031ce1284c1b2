/*
 * Looks up a column index by name on each read and returns that column's value from the cursor's
 * current row.
 */
package com.solvoria.android.sdk.common.db;

import android.database.Cursor;

/**
 * 列名で値を読むCursorのラッパー。
 */
public class SimpleCursor {

	private final Cursor mCursor;

	public SimpleCursor(Cursor cursor) {
		mCursor = cursor;
	}

	public long getLong(String column) {
		// A missing column throws IllegalArgumentException; the caller must position the cursor
		// first.
		return mCursor.getLong(mCursor.getColumnIndexOrThrow(column));
	}

	public String getString(String column) {
		return mCursor.getString(mCursor.getColumnIndexOrThrow(column));
	}
}
