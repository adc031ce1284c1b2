/*
 * Base entity that holds the insert and update timestamps exactly as stored, as strings in the
 * DAO's 14-digit format. It parcels them after the superclass's fields and can parse them into
 * Date objects on demand.
 */
package com.solvoria.android.sdk.common.db;

import android.os.Parcel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseDateEntity extends AbstractEntity {

	public static final boolean DEBUG = true;

	public static final String DB_DATE_FORMAT = "yyyyMMddHHmmss";

	String insert_date;

	String update_date;

	public BaseDateEntity() {

		super();
	}

	/**
	 * Fields must be read in the same order writeToParcel writes them: superclass fields, then
	 * insert_date, then update_date.
	 */
	public BaseDateEntity(Parcel in) {

		super(in);
		this.insert_date = in.readString();
		this.update_date = in.readString();
	}

	@Override
	protected void writeToParcel(Parcel dest, int flags) {

		super.writeToParcel(dest, flags);
		dest.writeString(this.insert_date);
		dest.writeString(this.update_date);
	}

	public String insertDate() {

		return insert_date;
	}

	public Date parseInsertDate() {

		Date date = null;

		try {
			// Yields null when the date was never set or when the string does not match
			// DB_DATE_FORMAT; the ParseException is only printed.
			date = insert_date == null ? null : new SimpleDateFormat(DB_DATE_FORMAT, Locale.getDefault()).parse(insert_date);
		} catch(ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	public String updateDate() {

		return update_date;
	}

	public Date parseUpdateDate() {
		Date date = null;
		try {
			date = update_date == null ? null : new SimpleDateFormat(DB_DATE_FORMAT, Locale.getDefault()).parse(update_date);
		} catch(ParseException e) {
			e.printStackTrace();
		}

		return date;
	}
}
