/*
 * Manages one shared SQLite helper for the business database, which holds column, article,
 * read-status, attachment, collect and search tables. Callers get it through getInstance, which
 * counts each call. They release it through close, which closes the helper only when that count
 * returns to zero. onCreate builds all six tables, and any version change drops and rebuilds them,
 * which discards stored rows. The read-state methods record and look up whether a news item was
 * read within a column, and insertOrUpdate picks insert or update by first querying the given
 * selection.
 */
package com.calvivio.dangzheng.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.olive.tools.CommonUtility;

/**
 * Title:BusinessDataBase Description:业务库操作类
 */
public class BusinessDataBase extends BaseSqlHelper {

    // 数据库版本
    private static final int DATABASE_VERSION = 2;

    /** 业务库名 */
    private static final String DATABASE_NAME = "business.db";

    /** 栏目表名 */
    public static String ColumnTableName = "t_columns";

    /** 文章表名 */
    public static String ResTableName = "t_res";

    /** 新闻阅读记录表 */
    public static String NewsReadStatusTableName = "news_read_status";

    /** 附件表名 */
    public static String NewsAccessoryTableName = "news_res_Accessory";

    /** 操作对象 */
    private static BusinessDataBase mBusinessDataBase = null;

    /** 引用计数 */
    private static int objectCount = 0;

    /** 收藏表名 */
    public static String CollectTableName = "table_collect";

    /** 搜索表名 */
    public static String SearchTableName = "table_search";

    /**
     * Monitor used only by insertOrUpdate, so its query-then-write step is not interleaved with
     * another insertOrUpdate on this instance; the read-state methods do not take it.
     */
    private byte[] lock = new byte[0];

    Context ct;

    /**
     * 获得操作对象
     */
    public static synchronized BusinessDataBase getInstance(Context context) {
        // Counted on every call, including the first, so each getInstance needs exactly one
        // matching close; two calls followed by one close leave the count at 1 and the helper
        // open.
        objectCount++;
        if (mBusinessDataBase == null) {
            synchronized (BusinessDataBase.class) {
                if (mBusinessDataBase == null) {
                    mBusinessDataBase = new BusinessDataBase(context);
                }
            }
        }

        return mBusinessDataBase;
    }

    /**
     * 构造函数
     */
    private BusinessDataBase(Context context) {
        // DATABASE_VERSION is passed here; raising it makes an existing database go through
        // onUpgrade, which empties all six tables.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ct = context;

    }

    /**
     * Every statement uses CREATE TABLE IF NOT EXISTS, so the same method also serves as the
     * rebuild step at the end of onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // 创建栏目表
        String consult = "CREATE TABLE IF NOT EXISTS "+ ColumnTableName+ " ([_id] integer PRIMARY KEY AUTOINCREMENT, [columnId] NTEXT,[columnName] NTEXT,[parentId] NTEXT,[imgUrl] NTEXT,[isShow] INTEGER,[timeStamp] INT64,[typeid] TEXT,[areacode] ntext,[remoteid] ntext,atype integer,isreview integer,isshare integer,iscollect integer,dataurl ntext,description ntext,[IsZixun] ntext,[paixu] ntext,[isLun] integer)";
        db.execSQL(consult);
        // 创建文章资源表
        String res = "CREATE TABLE IF NOT EXISTS "+ ResTableName+ " ([_id] integer PRIMARY KEY AUTOINCREMENT, [resId] NTEXT,[resName] NTEXT,[description] NTEXT,[areacode] ntext,[contents] ntext,[menuId] ntext,[author] ntext,[publishDate] NTEXT,[isCheck] INTEGER,[url] NTEXT,[imgUrl] TEXT,[type] INTEGER,[types] INTEGER,[keys] TEXT,[remoteid] ntext,[replycount] INTERGER,[Source] ntext,ZType integer,Leavel integer DEFAULT 0 " + " )";
        db.execSQL(res);
        // 创建资讯阅读状态表
        String news_read_status = "CREATE TABLE IF NOT EXISTS "+ NewsReadStatusTableName+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, [news_doc_uuid] NTEXT,news_col_id ntext,[news_is_read] NTEXT,[news_doc_createtime] NTEXT);";
        db.execSQL(news_read_status);
        // 创建附件表
        String news_res_Accessory = "CREATE TABLE IF NOT EXISTS "+ NewsAccessoryTableName+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, [accessoryId] NTEXT,resId ntext,resName ntext,[table] NTEXT,[attachment] NTEXT,[filePath] ntext,[fileType] NTEXT,[fileSize] NTEXT,[fileTime] ntext,[insertDate] NTEXT,[UpdateDate] NTEXT,[description] NTEXT,ZType integer" + ");";
        db.execSQL(news_res_Accessory);

        // Same column layout as the article table, but without the Leavel column.
        String collectRes = "CREATE TABLE IF NOT EXISTS "+ CollectTableName+ " ([_id] integer PRIMARY KEY AUTOINCREMENT, [resId] NTEXT,[resName] NTEXT,[description] NTEXT,[areacode] ntext,[contents] ntext,[menuId] ntext,[author] ntext,[publishDate] NTEXT,[isCheck] INTEGER,[url] NTEXT,[imgUrl] TEXT,[type] INTEGER,[types] INTEGER,[keys] TEXT,[remoteid] ntext,[replycount] INTERGER,[Source] ntext,ZType integer )";
        db.execSQL(collectRes);

        // Same layout as the article table, except that Leavel is declared as text here and has no
        // default.
        String searchRes = "CREATE TABLE IF NOT EXISTS "+ SearchTableName+ " ([_id] integer PRIMARY KEY AUTOINCREMENT, [resId] NTEXT,[resName] NTEXT,[description] NTEXT,[areacode] ntext,[contents] ntext,[menuId] ntext,[author] ntext,[publishDate] NTEXT,[isCheck] INTEGER,[url] NTEXT,[imgUrl] TEXT,[type] INTEGER,[types] INTEGER,[keys] TEXT,[remoteid] ntext ,[replycount] INTERGER,[Source] ntext,[Leavel] ntext,ZType integer" + ")";
        db.execSQL(searchRes);

    }

    /**
     * 升级方法
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // columns表
        String sql = "drop table " + ColumnTableName;
        // The old and new version numbers are not consulted, so every upgrade drops all six tables
        // in this order before onCreate recreates them empty.
        db.execSQL(sql);

        // 文章表
        String sql1 = "drop table " + ResTableName;
        db.execSQL(sql1);

        // 阅读状态表
        String sql2 = "drop table " + NewsReadStatusTableName;
        db.execSQL(sql2);
        // 附件表
        String sql3 = "drop table " + NewsAccessoryTableName;
        db.execSQL(sql3);
        String sql4 = "drop table " + CollectTableName;
        db.execSQL(sql4);
        String sql5 = "drop table " + SearchTableName;
        db.execSQL(sql5);

        // 重建表
        onCreate(db);
    }

    @Override
    public void close() {

        // The helper is closed and the singleton cleared only at zero, so the next getInstance
        // builds a fresh helper. getInstance holds the same class lock.
        synchronized (BusinessDataBase.class) {
            objectCount--;
            if (objectCount == 0) {
                super.close();
                mBusinessDataBase = null;
            }
        }
    }

    /**
     * 添加新闻阅读记录
     * 
     */
    public void addNewsReadState(String newsid, String classguid) {
        // Any exception thrown inside is caught and dropped, so callers get no signal whether the
        // row was written.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            waitLock(db);

            // 如果未读
            Cursor cursor = db.query(NewsReadStatusTableName, null,
                    "news_doc_uuid=? and news_col_id=?", new String[] { newsid,
                            classguid }, null, null, null);

            // A row already exists for this news and column pair, so nothing is inserted; this
            // method records a pair at most once.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                db.close();
            } else {
                ContentValues cv = new ContentValues();
                // Always stored as "Y", which is what getNewsReadState then returns for this pair.
                cv.put("news_is_read", "Y");
                cv.put("news_doc_uuid", newsid);
                cv.put("news_col_id", classguid);
                cv.put("news_doc_createtime",
                        CommonUtility.getDTCurrentTimeFullString());
                if (cursor != null) cursor.close();
                db.insert("news_read_status", null, cv);
            }
        } catch (Exception e) {

        }

    }

    /**
     * 获取新闻阅读状态
     * 
     */
    public String getNewsReadState(String newsid, String classguid) {
        SQLiteDatabase db = this.getReadableDatabase();
        waitLock(db);
        // Default when no row matches. Example: after addNewsReadState("n1", "c1") succeeds,
        // getNewsReadState("n1", "c1") returns "Y" and getNewsReadState("n1", "c2") returns "N".
        String result = "N";
        Cursor cursor = db.query(NewsReadStatusTableName,
                new String[] { "news_is_read" },
                "news_doc_uuid=? and news_col_id = ?", new String[] { newsid,
                        classguid }, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            // Only the first matching row is read.
            cursor.moveToFirst();
            result = cursor.getString(0);

        }
        cursor.close();
        return result;
    }

    /**
     * 如果不存在，则开始插入，如果存在，则执行update操作
     * 
     * @param table
     * @param values
     * @param selection
     * @param selectionArgs
     */
    public void insertOrUpdate(String table, ContentValues values,
            String selection, String[] selectionArgs) {
        synchronized (lock) {
            // query, update and insert here are the helper's own methods, and all three run while
            // holding lock.
            Cursor cursor = query(table, null, selection, selectionArgs, null);

            // Any matching row selects the update branch; no match selects a single insert.
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {

                    // isShow is removed from the caller's ContentValues object itself, so the
                    // update does not write isShow, while a new row still gets it on insert.
                    if (values.containsKey("isShow")) {
                        values.remove("isShow");
                    }

                    update(table, values, selection, selectionArgs);
                }

            } else {
                insert(table, values);
            }
            cursor.close();
        }
    }
}
