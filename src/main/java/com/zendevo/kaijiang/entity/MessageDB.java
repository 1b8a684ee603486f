/*
 * SQLite helper for message.db, a single table of msgId strings. insertMessage does not check for
 * an existing row, so the same id can be stored twice. deleteMessageByMsgId removes every row with
 * that id. getMessageFromDB wraps each row in a Message.
 */
package com.zendevo.kaijiang.entity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息的msgId表
 */
public class MessageDB extends SQLiteOpenHelper {

	public MessageDB(Context context) {
		super(context, "message.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE message (msgId TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<Message> getMessageFromDB() {
		List<Message> list = new ArrayList<Message>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT msgId FROM message", null);
		while (cursor.moveToNext()) {
			list.add(new Message(cursor.getString(0)));
		}
		cursor.close();
		return list;
	}

	public void insertMessage(Message message) {
		// The id is bound as a ? argument, so quotes in it cannot break the SQL.
		getWritableDatabase().execSQL("INSERT INTO message (msgId) VALUES (?)",
				new Object[] { message.getMsgId() });
	}

	public void deleteMessageByMsgId(String msgId) {
		getWritableDatabase().execSQL("DELETE FROM message WHERE msgId = ?",
				new Object[] { msgId });
	}

}
