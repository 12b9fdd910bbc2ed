/*
 * Contract for a table class: onCreate creates its schema, onUpgrade handles version changes.
 */
package com.calvivio.dangzheng.fjjiaocheng.dao;

import android.database.sqlite.SQLiteDatabase;

public interface Table {

	void onCreate(SQLiteDatabase db);

	void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

}
