/*
 * SQLite helper for token.db that keeps the token in the row with id 1. saveToken overwrites that
 * row, and getTokenFromDB reads the first row or returns "" when the table is empty.
 */
package com.zendevo.kaijiang.entity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 登录用户的id（一行），页面登录/退出时写入
 */
public class TokenDB extends SQLiteOpenHelper {

	public TokenDB(Context context) {
		super(context, "token.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE token (id INTEGER PRIMARY KEY, token TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Token getTokenFromDB() {
		String token = "";
		Cursor cursor = getReadableDatabase().rawQuery("SELECT token FROM token", null);
		// moveToFirst is false for an empty table, so token stays "".
		if (cursor.moveToFirst()) {
			token = cursor.getString(0);
		}
		cursor.close();
		return new Token(token);
	}

	public void saveToken(String token) {
		// REPLACE on primary key 1 overwrites the earlier row, so this method never adds a second
		// row.
		getWritableDatabase().execSQL("REPLACE INTO token (id, token) VALUES (1, ?)",
				new Object[] { token });
	}

}
