/*
 * Shared SQLite helper for one local database that holds a keyword history table plus the tables
 * built by ColTable and GoodTable. getInstance gives every caller the same instance and counts
 * each call; close lowers that count, and only the last matching close shuts the helper. A change
 * of DATABASE_VERSION runs onUpgrade, which drops all three tables and rebuilds them, so stored
 * rows are discarded.
 */
package com.calvivio.dangzheng.fjjiaocheng.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calvivio.dangzheng.dao.BaseSqlHelper;

/**
 * 
 * 类描述：本地数据库（历史记录、栏目、收藏）
 * 
 */
public class BeiAnDataBase extends BaseSqlHelper {

	private static final String DATABASE_NAME = "collect.db";

	/**
	 * Raising this value makes the next open of an existing database run onUpgrade.
	 */
	private static final int DATABASE_VERSION = 10;

	public static String ResTableName = "table_collect";
	public static String HistoryTableName = "tb_history";
	public static String NewsAccessoryTableName = "news_res_Accessory";
	public static String ColTableName = ColTable.TableName;
	public static String GoodTableName = GoodTable.TableName;
	private static BeiAnDataBase mBusinessDataBase = null;
	private static int objectCount = 0; // 维护静态对象引用计数器
	Context ct;

	public static synchronized BeiAnDataBase getInstance(Context context) {
		// Counted on every call, even when the instance already exists, so each getInstance needs
		// one matching close.
		objectCount++;

		if (mBusinessDataBase == null) {// 一级判断是否需要加同步锁
			synchronized (BeiAnDataBase.class) {
				if (mBusinessDataBase == null) {// 二级判断用于是否要new
					mBusinessDataBase = new BeiAnDataBase(context);
				}
			}
		}
		return mBusinessDataBase;
	}

	private BeiAnDataBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		ct = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 历史记录表
		String historyres = "CREATE TABLE IF NOT EXISTS " + HistoryTableName + " (["
				+ "_id"
				+ "] integer PRIMARY KEY AUTOINCREMENT, [keyword] ntext "
				+ ")";
		db.execSQL(historyres);

		new ColTable().onCreate(db);
		new GoodTable().onCreate(db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql2 = "drop table " + HistoryTableName;
		db.execSQL(sql2);
		String sql3 = "drop table " + ColTableName;
		db.execSQL(sql3);
		String sql4 = "drop table " + GoodTableName;
		db.execSQL(sql4);
		// Rebuilding after the drops leaves empty tables with the current schemas.
		onCreate(db);
	}

	@Override
	public void close() {
		// Only the last holder's close shuts the helper and clears the instance, so the next
		// getInstance builds a fresh one. getInstance holds the same class lock.
		synchronized (BeiAnDataBase.class) {
			objectCount--;
			if (objectCount == 0) {
				super.close();
				mBusinessDataBase = null;
			}
		}
	}

}
