/*
 * Keeps DHTransData records as rows in table trans_data of the SQLite file dh_trans.db, at schema
 * version 1. A record is inserted before its upload. queryAll reads rows back oldest first, and
 * deleteById removes a row once its upload is accepted. The data methods are synchronized on the
 * instance, so inserts, reads and deletes on it do not interleave.
 */
package com.dh.platform.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dh.platform.entities.DHTransData;

import java.util.ArrayList;

/**
 * Stores transaction records (SQLite) until the server accepts them; DHTransService uploads what
 * is stored here.
 */
public class TransDataDao extends SQLiteOpenHelper {

	private static final String DB_NAME = "dh_trans.db";
	private static final String TABLE = "trans_data";
	/**
	 * The shared instance, replaced by getInstance when a different application context asks for
	 * it.
	 */
	private static TransDataDao instance;
	private final Context appContext;

	private TransDataDao(Context context) {
		super(context, DB_NAME, null, 1);
		appContext = context;
	}

	/**
	 * One instance per application context.
	 */
	public static synchronized TransDataDao getInstance(Context ctx) {
		// The application context is used, so the helper does not hold on to an activity passed in
		// by a caller.
		Context app = ctx.getApplicationContext();
		// For example, a second call with the same application context returns the first instance,
		// so it keeps the same open database.
		if (instance == null || instance.appContext != app) {
			instance = new TransDataDao(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The columns mirror the fields of DHTransData. With AUTOINCREMENT, SQLite does not reuse
		// the id of a deleted row.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, dhorder TEXT, gameid TEXT,"
				+ " areaid TEXT, userid TEXT, username TEXT, roleid TEXT, proid TEXT, proname TEXT, pronum TEXT,"
				+ " price TEXT, channel TEXT, memo TEXT, sdkmemo TEXT, payurl TEXT, currency TEXT, remark TEXT,"
				+ " region INTEGER, retrycount INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Stores the record and returns its row id (-1 on failure).
	 */
	public synchronized long insert(DHTransData data) {
		ContentValues values = new ContentValues();
		values.put("dhorder", data.dhorder);
		values.put("gameid", data.gameid);
		values.put("areaid", data.areaid);
		values.put("userid", data.userid);
		values.put("username", data.username);
		values.put("roleid", data.roleid);
		values.put("proid", data.proid);
		values.put("proname", data.proname);
		values.put("pronum", data.pronum);
		values.put("price", data.price);
		values.put("channel", data.channel);
		values.put("memo", data.memo);
		values.put("sdkmemo", data.sdkmemo);
		values.put("payurl", data.payurl);
		values.put("currency", data.currency);
		values.put("remark", data.remark);
		values.put("region", data.region);
		values.put("retrycount", data.retryCount);
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return getWritableDatabase().insert(TABLE, null, values);
	}

	public synchronized ArrayList<DHTransData> queryAll() {
		ArrayList<DHTransData> list = new ArrayList<DHTransData>();
		// Sorted by _id ascending, so the oldest stored records come first.
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
		try {
			while (c.moveToNext()) {
				DHTransData d = new DHTransData();
				// The row id is copied into the record so that deleteById can remove exactly this
				// row after a successful upload.
				d.id = c.getLong(c.getColumnIndexOrThrow("_id"));
				d.dhorder = text(c, "dhorder");
				d.gameid = text(c, "gameid");
				d.areaid = text(c, "areaid");
				d.userid = text(c, "userid");
				d.username = text(c, "username");
				d.roleid = text(c, "roleid");
				d.proid = text(c, "proid");
				d.proname = text(c, "proname");
				d.pronum = text(c, "pronum");
				d.price = text(c, "price");
				d.channel = text(c, "channel");
				d.memo = text(c, "memo");
				d.sdkmemo = text(c, "sdkmemo");
				d.payurl = text(c, "payurl");
				d.currency = text(c, "currency");
				d.remark = text(c, "remark");
				d.region = c.getInt(c.getColumnIndexOrThrow("region"));
				d.retryCount = c.getInt(c.getColumnIndexOrThrow("retrycount"));
				list.add(d);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public synchronized int deleteById(long id) {
		// Returns the number of rows removed, which is 0 when no row has that id, for example -1
		// from a failed insert.
		return getWritableDatabase().delete(TABLE, "_id = ?", new String[] { String.valueOf(id) });
	}

	private static String text(Cursor c, String column) {
		// getColumnIndexOrThrow throws IllegalArgumentException if the column is missing from the
		// cursor.
		return c.getString(c.getColumnIndexOrThrow(column));
	}
}
