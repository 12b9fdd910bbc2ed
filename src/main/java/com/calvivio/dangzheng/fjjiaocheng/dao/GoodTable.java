/*
 * Defines the t_good table: the constants name its columns for callers building queries and
 * ContentValues, and onCreate assembles the CREATE statement from them, so both agree for a
 * freshly created table.
 */
package com.calvivio.dangzheng.fjjiaocheng.dao;

import android.database.sqlite.SQLiteDatabase;

public class GoodTable implements Table {

	public final static String TableName = "t_good";
	public final static String ID = "_id";
	public final static String RESID = "resId";
	public final static String RESNAME = "resName";
	public final static String DESCRIPTION = "description";
	public final static String AREACODE = "areacode";
	public final static String CONTENTS = "contents";
	public final static String MENUID = "menuId";
	public final static String AUTHOR = "author";
	public final static String PUBLISHDATE = "publishDate";
	public final static String ISCHECK = "isCheck";
	public final static String URL = "url";
	public final static String IMGURL = "imgUrl";
	public final static String TYPE = "type";
	public final static String TYPES = "types";
	public final static String KEYS = "keys";
	public final static String REMOTEID = "remoteid";
	public final static String REPLYCONT = "replycount";
	public final static String SOURCE = "Source";

	public final static String ZTYPE = "ZType";

	@Override
	public void onCreate(SQLiteDatabase db) {
		// As in ColTable, every column other than the autoincrement _id uses the ntEXT type, which
		// SQLite treats as TEXT affinity, so publishDate, replycount and isCheck are kept as text;
		// IF NOT EXISTS skips a table that already exists.
		String createGoodList = "CREATE TABLE IF NOT EXISTS " + TableName
				+ " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + RESID
				+ " ntEXT, " + RESNAME + " ntEXT, " + DESCRIPTION + " ntEXT, "
				+ AREACODE + " ntEXT, " + CONTENTS + " ntEXT, " + MENUID
				+ " ntEXT , " + AUTHOR + " ntEXT ," + PUBLISHDATE
				+ " ntEXT, " + ISCHECK + " ntEXT, " + URL + " ntEXT, "
				+ IMGURL + " ntEXT, " + TYPE + " ntEXT, " + TYPES + " ntEXT, "
				+ KEYS + " ntEXT, " + REMOTEID + " ntEXT, " + REPLYCONT
				+ " ntEXT, "
				+ SOURCE + " ntEXT, " + ZTYPE + " ntEXT "
				+ " )";
		db.execSQL(createGoodList);
	}

	/**
	 * Empty; version changes are handled by BeiAnDataBase dropping and recreating t_good.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
