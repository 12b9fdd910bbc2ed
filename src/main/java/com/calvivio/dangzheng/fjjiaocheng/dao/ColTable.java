/*
 * Holds the column names of the t_col table as constants that callers use in projections,
 * selections and ContentValues, and builds the table from those same names in onCreate, so a
 * renamed constant changes the column for any newly created table.
 */
package com.calvivio.dangzheng.fjjiaocheng.dao;

import android.database.sqlite.SQLiteDatabase;

public class ColTable implements Table {

	public final static String TableName = "t_col";
	public final static String ID = "_id";
	public final static String COLID = "columnId";
	public final static String COLNAME = "columnName";
	public final static String PID = "parentId";
	public final static String URL = "imgUrl";
	public final static String ISSHOW = "isShow";
	public final static String TIME = "timeStamp";
	public final static String TYPEID = "typeid";
	public final static String AREA = "areacode";
	public final static String REMOTEID = "remoteid";
	public final static String ATYPE = "atype";
	public final static String ISREVIEW = "isreview";
	public final static String ISSHARE = "isshare";
	public final static String DATAURL = "dataurl";
	public final static String DESC = "description";
	public final static String ISZIXUAN = "IsZixun";
	public final static String ISLUN = "isLun";
	public final static String PAIXU = "paixu";
	public final static String ISC = "iscollect";

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column but _id is declared ntEXT, which SQLite gives TEXT affinity because the
		// type name contains TEXT, so values such as isShow and paixu are stored as text; IF NOT
		// EXISTS makes a repeat call do nothing.
		String createColList = "CREATE TABLE IF NOT EXISTS " + TableName + " ("
				+ ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLID
				+ " ntEXT, " + COLNAME + " ntEXT, " + PID
				+ " ntEXT, " + URL + " ntEXT, " + ISSHOW
				+ " ntEXT, " + TIME + " ntEXT , " + TYPEID
				+ " ntEXT ," + AREA + " ntEXT, " + REMOTEID
				+ " ntEXT, " + ATYPE + " ntEXT, " + ISREVIEW + " ntEXT, "
				+ ISSHARE + " ntEXT, " + DATAURL + " ntEXT, " + DESC
				+ " ntEXT, " + ISZIXUAN + " ntEXT, " + ISLUN + " ntEXT, "
				+ PAIXU + " ntEXT, " + ISC + " ntEXT "
				+ " )";
		db.execSQL(createColList);
	}

	/**
	 * Left empty; BeiAnDataBase.onUpgrade drops and recreates t_col instead.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
