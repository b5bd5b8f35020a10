/*
 * Opens the SQLite file csuser.db at schema version 1 and, when the file is first created, builds
 * the single user table that UserDB reads and writes. An upgrade drops that table and recreates it
 * empty, so saved rows are lost when the version number rises.
 */
package com.cs.csgamesdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBaseHelper extends SQLiteOpenHelper {

	public static final String name = "csuser.db";
	public static final String TABLE = "user";
	private static final int version = 1;

	public DBaseHelper(Context context) {
		super(context, name, null, version);
		Log.e("csdbversion","1");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user(" +
				"_id integer primary key autoincrement," +
				"gameId text," +
				"appName text," +
				"iconPath text," +
				"userName text," +
				"password text," +
				"isLast int" +
				")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table " +TABLE);
		onCreate(db);
	}
}
