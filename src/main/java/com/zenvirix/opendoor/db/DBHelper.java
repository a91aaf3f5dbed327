/*
 * Opens the app's SQLite database and, when it is first created, builds the search-history table
 * with an auto-increment id, a type and a keyword column. The manager class gets its database
 * handles through this helper.
 */
package com.zenvirix.opendoor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <p>
 * 创建表
 * </p>
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "opendoor.db";
	private static final int DATABASE_VERSION = 3;

	private Context context;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A fresh database is created at the current version, then passed through onUpgrade from
		// version 1, so upgrade steps also reach new installs.
		String creatTSearchHistiory = "create table " + TableName.T_SEARCH_HISTORY
				+ "(id integer primary key autoincrement,"
				+ "   type integer, keyWords text )";
		// 需要执行的创建表的sql语句
		db.execSQL(creatTSearchHistiory);
		// 进行升级
		onUpgrade(db, 1, DATABASE_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
