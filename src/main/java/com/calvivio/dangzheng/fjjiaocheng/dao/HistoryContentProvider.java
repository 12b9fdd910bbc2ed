package com.calvivio.dangzheng.fjjiaocheng.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calvivio.dangzheng.dao.BaseSqlHelper;

/**
 * 
 * 类描述：ContentProvider用于数据的存取
 * 
 */
public class HistoryContentProvider extends ContentProvider {

	/**
	 * Set in onCreate and null before it; insert also uses it as the base for returned row URIs.
	 */
	public static Uri HISTORY_URI = null;
	public static Uri Col_URI = null;
	public static Uri Good_URI = null;
	private static String AUTHORITY = "com.calvivio.dangzheng.fjjiaocheng.mdao";

	/**
	 * Match codes for sUriMatcher: odd values stand for a whole table, even values for one row
	 * addressed by _id.
	 */
	private static final int COLUMN = 1;
	private static final int COLUMN_ID = 2;
	private static final int COL = 3;
	private static final int COL_ID = 4;
	private static final int Good = 5;
	private static final int Good_ID = 6;

	private static BeiAnDataBase database;
	static UriMatcher sUriMatcher;

	@Override
	public boolean onCreate() {
		// Takes one counted reference on the shared helper; this class never calls close on it.
		database = BeiAnDataBase.getInstance(getContext());

		// 根据AUTHORITY和表名来生成访问表的Uri
		HISTORY_URI = Uri.parse("content://" + AUTHORITY + "/"
				+ BeiAnDataBase.HistoryTableName);
		Col_URI = Uri.parse("content://" + AUTHORITY + "/"
				+ BeiAnDataBase.ColTableName);
		Good_URI = Uri.parse("content://" + AUTHORITY + "/"
				+ BeiAnDataBase.GoodTableName);
		// UriMatcher用于匹配Uri
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// UriMatcher匹配Uri的格式，才能区分表
		// 匹配content://xxxxxx/table
		sUriMatcher.addURI(AUTHORITY, BeiAnDataBase.HistoryTableName, COLUMN);
		// 匹配content://xxxxxxx/table/#
		sUriMatcher.addURI(AUTHORITY, BeiAnDataBase.HistoryTableName + "/#",
				COLUMN_ID);

		sUriMatcher.addURI(AUTHORITY, BeiAnDataBase.ColTableName, COL);
		sUriMatcher.addURI(AUTHORITY, BeiAnDataBase.ColTableName + "/#", COL_ID);
		sUriMatcher.addURI(AUTHORITY, BeiAnDataBase.GoodTableName, Good);
		sUriMatcher.addURI(AUTHORITY, BeiAnDataBase.GoodTableName + "/#",
				Good_ID);

		return database != null;
	}

	/**
	 * 查询数据
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, // 查询条件
			String[] selectionArgs, String sortOrder) // 查询顺序
	{
		// Only the three table-level codes pick a table here; a row /# URI or an unmatched one
		// leaves tableName null for the query below.
		int result = sUriMatcher.match(uri);
		String tableName = null;

		switch (result) {
		case COLUMN:
			tableName = BeiAnDataBase.HistoryTableName;
			break;
		case COL:
			tableName = BeiAnDataBase.ColTableName;
			break;
		case Good:
			tableName = BeiAnDataBase.GoodTableName;
			break;

		default:
			break;
		}
		Cursor cursor = database.query(tableName, projection, selection,
				selectionArgs, sortOrder);

		// 如果数据被改变，通知Uri，同时更新界面
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * 插入数据
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		int result = sUriMatcher.match(uri);
		String tableName = null;
		Uri notifyUrl = null;
		ContentValues values;
		if (initialValues != null) {
			// Works on a copy of the caller's values; a null argument becomes an empty set.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}
		switch (result) {
		case COLUMN:
			notifyUrl = HISTORY_URI;
			tableName = BeiAnDataBase.HistoryTableName;
			break;
		case COL:
			notifyUrl = Col_URI;
			tableName = BeiAnDataBase.ColTableName;
			break;
		case Good:
			notifyUrl = Good_URI;
			tableName = BeiAnDataBase.GoodTableName;
			break;

		default:
			break;
		}
		long rowId = database.insert(tableName, values);
		if (rowId > 0) {
			Uri diaryUri = ContentUris.withAppendedId(notifyUrl, rowId);
			getContext().getContentResolver().notifyChange(notifyUrl, null);
			return diaryUri;
		}
		// An id of zero or below raises SQLException naming the requested URI.
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = sUriMatcher.match(uri);
		// Stays -1 when the URI matches none of the codes.
		int ret = -1;
		Uri notifyUrl = null;
		String[] selectionArgss = selectionArgs;
		switch (result) {
		case COLUMN:
			notifyUrl = HISTORY_URI;
			ret = database.delete(BeiAnDataBase.HistoryTableName, selection,
					selectionArgss);
			break;
		// 查询URI中rowId，拼装where子句
		case COLUMN_ID:
			notifyUrl = HISTORY_URI;
			// Segment 0 is the table name and segment 1 the id, which the /# pattern limits to
			// digits; e.g. .../tb_history/7 deletes the row with _id 7, bound as an argument
			// rather than spliced into the SQL.
			String rowId = uri.getPathSegments().get(1);
			String noteId = "_id=?";

			ret = database.delete(BeiAnDataBase.HistoryTableName, noteId,
					new String[] { rowId });
			break;
		case COL:
			notifyUrl = Col_URI;
			ret = database
					.delete(BeiAnDataBase.ColTableName, selection, selectionArgss);
			break;
		// 查询URI中rowId，拼装where子句
		case COL_ID:
			notifyUrl = Col_URI;
			String rowId2 = uri.getPathSegments().get(1);
			String noteId2 = "_id=?";

			ret = database.delete(BeiAnDataBase.ColTableName, noteId2,
					new String[] { rowId2 });
			break;
		case Good:
			notifyUrl = Good_URI;
			ret = database.delete(BeiAnDataBase.GoodTableName, selection,
					selectionArgss);
			break;
		// 查询URI中rowId，拼装where子句
		case Good_ID:
			notifyUrl = Good_URI;
			String rowId3 = uri.getPathSegments().get(1);
			String noteId3 = "_id=?";

			ret = database.delete(BeiAnDataBase.GoodTableName, noteId3,
					new String[] { rowId3 });
			break;
		default:
			break;
		}
		// Notification goes to the table URI for both the table and the row forms.
		getContext().getContentResolver().notifyChange(notifyUrl, null);
		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = sUriMatcher.match(uri);
		String tableName = null;
		Uri notifyUrl = null;
		String[] selectionArgss = selectionArgs;
		switch (result) {
		case COLUMN:
		case COLUMN_ID:
			notifyUrl = HISTORY_URI;
			tableName = BeiAnDataBase.HistoryTableName;
			break;
		case COL:
		case COL_ID:
			notifyUrl = Col_URI;
			tableName = BeiAnDataBase.ColTableName;
			break;
		case Good:
		case Good_ID:
			notifyUrl = Good_URI;
			tableName = BeiAnDataBase.GoodTableName;
			break;

		default:
			break;
		}
		int ret = 0;
		// The row form is recognised by path length, not by the match code: with two or more
		// segments, segment 1 is used as the _id and the caller's selection and selectionArgs are
		// ignored.
		if (uri.getPathSegments().size() >= 2) {
			String rowId = uri.getPathSegments().get(1);
			String noteId = "_id=?";
			ret = database.update(tableName, values, noteId,
					new String[] { rowId });
		} else {
			ret = database.update(tableName, values, selection,
					selectionArgss);
		}
		getContext().getContentResolver().notifyChange(notifyUrl, null);
		return ret;
	}

	/**
	 * 批量插入数据
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues values[]) {
		int result = sUriMatcher.match(uri);
		String tableName = null;
		Uri notifyUrl = null;
		BaseSqlHelper db = null;
		// Only the three table-level codes set db, tableName and notifyUrl; row URIs match none of
		// these cases.
		switch (result) {
		case COLUMN:
			notifyUrl = HISTORY_URI;
			tableName = BeiAnDataBase.HistoryTableName;
			db = database;
			break;
		case COL:
			notifyUrl = Col_URI;
			tableName = BeiAnDataBase.ColTableName;
			db = database;
			break;
		case Good:
			notifyUrl = Good_URI;
			tableName = BeiAnDataBase.GoodTableName;
			db = database;
			break;

		default:
			break;
		}
		SQLiteDatabase tmpdb = db.getWritableDatabase();
		// All rows share one transaction: setTransactionSuccessful is reached only when the loop
		// completes, and endTransaction in finally then commits, or rolls back every row if
		// something in the loop throws.
		tmpdb.beginTransaction();
		try {
			int numValues = values.length;
			for (int i = 0; i < numValues; i++) {
				// nullColumnHack is null, so each ContentValues must hold at least one column for
				// SQLite to accept the row.
				tmpdb.insert(tableName, null, values[i]);
			}
			tmpdb.setTransactionSuccessful();
		} finally {
			tmpdb.endTransaction();
		}
		getContext().getContentResolver().notifyChange(notifyUrl, null);
		// Returns the number of values passed in, not a count of rows actually written.
		return values.length;
	}

}
