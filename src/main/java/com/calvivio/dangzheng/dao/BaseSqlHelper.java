/*
 * Wraps SQLiteOpenHelper with query, insert, update and delete methods. Each one opens a readable
 * or writable handle and then waits while another thread holds the database lock. Subclasses
 * supply the name, version and schema callbacks, and callers must close the cursors returned by
 * the query methods.
 */
package com.calvivio.dangzheng.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Title:BaseSqlHelper Description:数据库操作基类
 */
public abstract class BaseSqlHelper extends SQLiteOpenHelper {

    public BaseSqlHelper(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 查询；selection 原样交给 SQLiteDatabase.query（调用方可在其中带 order by）
     */
    public Cursor query(String table, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = getReadableDatabase();
        waitLock(db);
        // groupBy and having are always null; sortOrder may be null for no ordering.
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * 执行查询语句
     */
    public Cursor query(String sql) {
        SQLiteDatabase db = getReadableDatabase();
        waitLock(db);
        // The SQL runs exactly as given, with no bound arguments.
        return db.rawQuery(sql, null);
    }

    public long insert(String table, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        waitLock(db);
        // Returns the new row id, or -1 when the insert fails.
        return db.insert(table, null, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        waitLock(db);
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        waitLock(db);
        return db.delete(table, whereClause, whereArgs);
    }

    /**
     * 数据库被其他线程锁定时等待
     */
    public void waitLock(SQLiteDatabase db) {
        // Polls every 10 ms; an interrupt is printed and the loop keeps waiting.
        while (db.isDbLockedByOtherThreads()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
