/*
 * Opens the SQLite file SolvoriaTicket.db at schema version 1 and creates both ticket tables the
 * first time it is opened. getInstance is synchronized and keeps a single helper built from the
 * application context, which every DAO shares.
 */
package com.solvoria.android.sdk.common.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class TicketDbHelper extends SQLiteOpenHelper {

	private static TicketDbHelper instance;

	static synchronized TicketDbHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is stored instead of the caller's context, so the static
			// field never holds on to an Activity.
			instance = new TicketDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	private TicketDbHelper(Context context) {
		super(context, "SolvoriaTicket.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SsoTicketDao.createTableSql);
		db.execSQL(TicketDao.createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version bump runs the same createTable statements again instead of migrating the
		// tables.
		onCreate(db);
	}

	public static final String TAG = "c";

}
