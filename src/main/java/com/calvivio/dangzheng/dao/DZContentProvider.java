/*
 * Exposes the four business tables through content URIs built at startup from the package name,
 * and forwards each call to the BusinessDataBase helper. A URI's match code indexes both TABLES
 * and tableUris, so those arrays and the four static URI fields must stay in the same order. Every
 * write notifies the bare table URI, even when the URI named a row. Other classes can read the
 * static URIs only after onCreate has run.
 */
package com.calvivio.dangzheng.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 
 * 类描述：业务库（栏目、文章、收藏、搜索）的 ContentProvider
 * 
 */
public class DZContentProvider extends ContentProvider {

	/**
	 * These URIs stay null until onCreate has run.
	 */
	public static Uri COLUMN_URI = null;
	public static Uri RES_URI = null;
	public static Uri RES_Collect_URI = null;
	public static Uri RES_Search_URI = null;

	/**
	 * The match code of a table URI (and of the table URI followed by a row id) is its index here.
	 */
	private static final String[] TABLES = { BusinessDataBase.ColumnTableName,
			BusinessDataBase.ResTableName, BusinessDataBase.CollectTableName,
			BusinessDataBase.SearchTableName };
	/**
	 * Filled in onCreate; entry i is the content URI of TABLES[i].
	 */
	private static Uri[] tableUris;

	private static BusinessDataBase database;
	static UriMatcher sUriMatcher;

	@Override
	public boolean onCreate() {
		database = BusinessDataBase.getInstance(getContext());

		// 根据AUTHORITY和表名来生成访问表的Uri
		String authority = getContext().getPackageName() + ".dao";
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		tableUris = new Uri[TABLES.length];
		for (int i = 0; i < TABLES.length; i++) {
			tableUris[i] = Uri.parse("content://" + authority + "/" + TABLES[i]);
			// 匹配content://xxxxxx/table 与 content://xxxxxxx/table/#
			sUriMatcher.addURI(authority, TABLES[i], i);
			// Both paths are registered with the same code, so one index serves a table and its
			// rows; # matches digits only.
			sUriMatcher.addURI(authority, TABLES[i] + "/#", i);
		}
		COLUMN_URI = tableUris[0];
		RES_URI = tableUris[1];
		RES_Collect_URI = tableUris[2];
		RES_Search_URI = tableUris[3];

		// Returning false when no helper was obtained reports that the provider failed to start.
		return database != null;
	}

	/**
	 * A URI with a row id selects that row by _id; the caller's selection is then ignored.
	 */
	private static boolean hasRowId(Uri uri) {
		// The segments are the table name followed by the id, so two or more segments mean a row
		// URI.
		return uri.getPathSegments().size() >= 2;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The match result is used directly as an index into TABLES, so the URI must be one
		// registered in onCreate.
		int i = sUriMatcher.match(uri);
		if (hasRowId(uri)) {
			selection = "_id=?";
			selectionArgs = new String[] { uri.getPathSegments().get(1) };
		}
		Cursor cursor = database.query(TABLES[i], projection, selection,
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
	 * 插入数据；返回表 Uri 加新行 id（失败时为 -1）
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int i = sUriMatcher.match(uri);
		long rowId = database.insert(TABLES[i], values);
		// Observers are notified even when the insert failed and rowId is -1.
		getContext().getContentResolver().notifyChange(tableUris[i], null);
		return ContentUris.withAppendedId(tableUris[i], rowId);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int i = sUriMatcher.match(uri);
		if (hasRowId(uri)) {
			selection = "_id=?";
			selectionArgs = new String[] { uri.getPathSegments().get(1) };
		}
		int ret = database.delete(TABLES[i], selection, selectionArgs);
		getContext().getContentResolver().notifyChange(tableUris[i], null);
		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int i = sUriMatcher.match(uri);
		if (hasRowId(uri)) {
			selection = "_id=?";
			selectionArgs = new String[] { uri.getPathSegments().get(1) };
		}
		int ret = database.update(TABLES[i], values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(tableUris[i], null);
		return ret;
	}

	/**
	 * 批量插入数据（一个事务）
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues values[]) {
		int i = sUriMatcher.match(uri);
		// Inserts go straight to the writable database inside one transaction, so the rows commit
		// together and the helper's lock wait is skipped.
		SQLiteDatabase tmpdb = database.getWritableDatabase();
		tmpdb.beginTransaction();
		try {
			for (ContentValues value : values) {
				tmpdb.insert(TABLES[i], null, value);
			}
			// Without this mark, endTransaction rolls back, so an exception in the loop discards
			// the whole batch.
			tmpdb.setTransactionSuccessful();
		} finally {
			tmpdb.endTransaction();
		}
		getContext().getContentResolver().notifyChange(tableUris[i], null);
		// Returns the number of values passed in; SQLiteDatabase.insert returns -1 on a failed row
		// without stopping the loop, so failed rows are still counted.
		return values.length;
	}

}
