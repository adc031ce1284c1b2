package com.solvoria.android.sdk.common.db;

import android.os.Parcel;

/**
 * DBの1行。_idが負なら未保存で、insertでSQLiteが採番する。
 */
public class AbstractEntity {

	/**
	 * Stays -1 until the row is saved.
	 */
	public long _id = -1;

	public AbstractEntity() {
	}

	/**
	 * Reads _id first, as writeToParcel writes it first; subclasses must keep that order.
	 */
	public AbstractEntity(Parcel in) {
		_id = in.readLong();
	}

	protected void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(_id);
	}

	public long getId() {
		return _id;
	}
}
