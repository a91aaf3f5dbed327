/*
 * Stores and reads search keywords grouped by a type string through one process-wide instance. The
 * first getInstance call builds the shared DBHelper. Each public method is synchronized: it opens
 * the database from that helper, runs its query or write, and closes the database before
 * returning.
 */
package com.zenvirix.opendoor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>用于对数据库进行操作的类</p>
 */
public class DBManager {

	private static DBHelper helper;
	private static DBManager manager;
	private static final String TAG = "wu";

	private DBManager() {
	}

	/**
	 * Only the first caller's context is kept, because the helper is built once and later contexts
	 * are ignored.
	 */
	public static synchronized DBManager getInstance(Context context) {
		if (manager == null) {
			manager = new DBManager();
			helper = new DBHelper(context);
		}
		return manager;
	}

	/**
	 * @param keyWords
	 *            更新或插入
	 */
	public synchronized void addSearchHistory(String keyWords, String type) {
		// Null or empty keywords are dropped without touching the database.
		if (!TextUtils.isEmpty(keyWords)) {
			SQLiteDatabase db = helper.getWritableDatabase();
			Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "keyWords = ? and type = ?",
					new String[] { keyWords, type }, null, null, null);
			ContentValues values = new ContentValues();
			values.put("keyWords", keyWords);
			values.put("type", type);
			// An existing keyword/type pair is rewritten in place instead of inserted again, so
			// this method never adds a second row for a pair already stored.
			if (cursor.getCount() > 0) {
				db.update(TableName.T_SEARCH_HISTORY, values, "keyWords = ? and type = ?",
						new String[] { keyWords, type });
			} else {
				db.insert(TableName.T_SEARCH_HISTORY, null, values);
			}
			cursor.close();
			db.close();
		}

	}

	public synchronized List<String> getSearchHistoryList(String type) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "type = ?",
				new String[] { type }, null, null,
				null);
		List<String> list = new ArrayList<String>();
		// No ordering is requested, so rows come back in whatever order SQLite returns them. With
		// no rows the list is empty, not null.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				list.add(cursor
						.getString(cursor.getColumnIndex("keyWords")));
			}
		}
		cursor.close();
		db.close();
		return list;
	}

	public synchronized void deleteSearchHistoryByType(String type) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "type = ?",
				new String[] { type }, null, null, null);
		// The delete runs only when the count query found rows of this type.
		if (cursor.getCount() > 0) {
			db.delete(TableName.T_SEARCH_HISTORY,
					"type = ?", new String[] { "" + type });
		}
		cursor.close();
		db.close();
	}

	public synchronized void deleteSingleSearchHistoryByType(String keyWord, String type) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Removes every row that matches both the keyword and the type. If nothing matches,
		// nothing is deleted.
		db.delete(TableName.T_SEARCH_HISTORY, "keyWords = ? and type = ?",
				new String[] { keyWord, type });
		db.close();
	}

}
