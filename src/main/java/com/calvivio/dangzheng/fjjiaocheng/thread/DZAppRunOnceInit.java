/*
 * Fills the local column table at startup and then refreshes it from the network. run first
 * queries the column provider, and if the table is empty or the query returns null it loads the
 * bundled menulist.json asset. Code 2 is sent either way, so the UI can proceed with local data.
 * When a network is available, the server list for the configured area code replaces the table and
 * code 0 is sent, held back so at least five seconds pass from the start of the request. Both
 * sources go through loadColumnListWithJson, which also seeds the history provider while the
 * isFirst flag in the First preferences is unset.
 */
package com.calvivio.dangzheng.fjjiaocheng.thread;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;

import com.olive.tools.CommonUtility;
import com.olive.tools.FileUtility;
import com.olive.tools.HttpUtility;
import com.olive.tools.StringUtility;
import com.olive.tools.android.BaseRunnable;
import com.calvivio.dangzheng.fjjiaocheng.dao.BAContentProvider;
import com.calvivio.dangzheng.fjjiaocheng.dao.BeiAnDataBase;
import com.calvivio.dangzheng.fjjiaocheng.dao.HistoryContentProvider;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.dangzheng.uitls.Settings;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DZAppRunOnceInit extends BaseRunnable {
	private Context mContext;
	static String AreaCode = null;
	static String TypeId = null;
	/**
	 * Set per row by loadColumnListWithJson: 1 when a row's AreaID is 350323, otherwise 0. Only
	 * the last row's value survives the loop, and that value decides whether history seeding runs.
	 */
	int code = 0;
	/**
	 * Database handle used for direct updates of the ColTableName table during history seeding.
	 */
	BeiAnDataBase db;
	
	public DZAppRunOnceInit(Context context, Handler mHandler) {
		super(mHandler);
		db = BeiAnDataBase.getInstance(context);
		mContext = context;
	}

	@Override
	public void run() {

		Cursor cursor = mContext.getContentResolver().query(
				BAContentProvider.COLUMN_URI, null, null, null, null);
		// Only an empty table or a null cursor triggers the asset load. Rows kept from an earlier
		// run stay until the network copy replaces them.
		if (cursor != null && cursor.getCount() != 0) {
			cursor.close();
		} else {
			if (cursor != null) cursor.close();
			loadColumnListWithAssetsFile(mContext);
		}
		// Sent before any network work, so the caller learns local data is ready even when offline
		// or when the download fails.
		sendMessage(2, null);

		if (HttpUtility.isNetwork(mContext)) {
			long starttime = System.currentTimeMillis();
			// A false return (no JSON or no MenuList) sends nothing further, so the caller sees
			// only code 2.
			if (loadColumnListWithNetwork(mContext, Settings.getInstance().AREA_CODE,"0")) {
				long endtime = System.currentTimeMillis();
				// The result is treated as whole seconds. For example, a load taking 2 seconds
				// gives result 2, and the thread sleeps (5 - 2) * 1000 = 3000 ms; at 5 or more it
				// does not sleep.
				int result = CommonUtility.getDiffSec(endtime, starttime);
				// keep the loading phase at least 5 seconds long
				if (result < 5) {
					try {
						Thread.sleep((5 - result) * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				sendMessage(0, null);
			} 
		}

	}

	/**
	 * 从JSON数组中读取分类列表信息
	 * 
	 * @param context
	 * @param json
	 */
	private boolean loadColumnListWithJson(Context context, JSONObject json) {
		if (json != null) {
			// Without a MenuList array nothing is deleted and false is returned, so a reply
			// without it leaves the current table untouched.
			JSONArray menuList = json.optJSONArray("MenuList");
			if (menuList != null) {
				// The table is cleared before the insert, so the new list fully replaces the old
				// rows rather than merging with them.
				context.getContentResolver().delete(BAContentProvider.COLUMN_URI, null, null);
			
				ContentValues[] values = new ContentValues[menuList.length()];

				for (int i = 0; i < menuList.length(); i++) {
					JSONObject data = menuList.optJSONObject(i);
					if (data != null) {
						ContentValues map = new ContentValues();
						map.put("areacode", data.optString("AreaID"));
						
						if ("350323".equals(data.optString("AreaID"))) {
							code = 1;
						}else{
							code = 0;
						}
						map.put("columnId", data.optInt("MenuID"));
						map.put("columnName", data.optString("OtherName"));
						map.put("description", data.optString("Description"));
						map.put("parentId", data.optInt("ParentID"));
						map.put("imgUrl", data.optString("Imgurl"));
						map.put("isShow", data.optInt("IsShow"));
						// Every row is stamped with the load time, and paixu is fixed at 99 for
						// all rows.
						map.put("timeStamp", System.currentTimeMillis());
						map.put("typeid", data.optString("Type_css"));
						map.put("remoteid", data.optString("RemoteID"));
						map.put("atype", data.optInt("AType"));
						map.put("isreview", data.optInt("IsReview"));
						map.put("isshare", data.optInt("IsShare"));
						map.put("iscollect", data.optInt("IsCollect"));
						map.put("dataurl", data.optString("DataUrl"));
						map.put("isLun", data.optInt("IsLun"));
						map.put("IsZixun", data.optInt("IsZixun"));
						map.put("paixu", "99");
						values[i] = map;
					}
				}

				context.getContentResolver().bulkInsert(
						BAContentProvider.COLUMN_URI, values);

				// Seeding runs only when the last row's AreaID was not 350323 and isFirst is still
				// false. Once isFirst is written as true, later loads skip this block.
				if(code == 0){
						SharedPreferences settings = context.getSharedPreferences("First", 0);
						boolean isFirst = settings.getBoolean("isFirst", false);
						if(!isFirst){
							// The history provider is emptied and given the same rows just
							// inserted into the column table.
							context.getContentResolver().delete(HistoryContentProvider.Col_URI, null, null);
							context.getContentResolver().bulkInsert(HistoryContentProvider.Col_URI, values);
							//become 0
							Cursor cus = context.getContentResolver().query(HistoryContentProvider.Col_URI, null, "parentId = ? ",new String[]{"0"}, null);
							// For each top-level history row (parentId 0), IsZixun in ColTableName
							// is set to 2 when columnId is 862 or 42239, and to 0 for any other
							// id.
							if(cus!=null && cus.moveToFirst()){
								while(!cus.isAfterLast()){
									String cid = cus.getString(cus.getColumnIndex("columnId"));
									if("862".equals(cid)||"42239".equals(cid)){
										ContentValues contentValues = new ContentValues();
										contentValues.put("IsZixun", "2");
										db.update(BeiAnDataBase.ColTableName, contentValues,"columnId = " + cid, null);
									}else{
										ContentValues contentValues = new ContentValues();
										contentValues.put("IsZixun", "0");
										db.update(BeiAnDataBase.ColTableName, contentValues,"columnId = " + cid, null);
									}
									cus.moveToNext();
								}
							}
							
							//become 1
							Cursor cusmr = context.getContentResolver().query(HistoryContentProvider.Col_URI, null, "parentId = ? ",new String[]{"42239"}, null);
							Cursor cuszx = context.getContentResolver().query(HistoryContentProvider.Col_URI, null, "IsZixun = ? ",new String[]{"0"}, null);
							
							// Runs only when both cursors have rows. The ids of the children of
							// 42239 are collected into CIDMR, then each history row with IsZixun 0
							// whose id appears there gets IsZixun 1 on its parentId '0' row. For
							// example, children 100 and 101 plus a history row 101 with IsZixun 0
							// set row 101 to 1.
							if(cuszx!=null && cuszx.moveToFirst() && cusmr!=null && cusmr.moveToFirst()){
								int u = 0;
								String[] CIDMR = new String[cusmr.getCount()];
								while(!cusmr.isAfterLast()){
									String cidmr = cusmr.getString(cus.getColumnIndex("columnId"));
									
									CIDMR[u] = cidmr;
									u++;
									cusmr.moveToNext();
								}
								while(!cuszx.isAfterLast()){
									String cid = cuszx.getString(cus.getColumnIndex("columnId"));
									for(int i=0;i<cusmr.getCount();i++){
										String mrid = CIDMR[i];
										if(cid.equals(mrid)){
											ContentValues contentValues = new ContentValues();
											contentValues.put("IsZixun", "1");
											db.update(BeiAnDataBase.ColTableName, contentValues,"columnId =? and parentId='0'", new String[]{cid});
										}
									}
									cuszx.moveToNext();
								}
							}
							if (cus != null) cus.close();
							if (cusmr != null) cusmr.close();
							if (cuszx != null) cuszx.close();
							
							// Last, every row whose parentId is 42239 gets IsZixun 2.
							ContentValues contentValues = new ContentValues();
							contentValues.put("IsZixun", "2");
							db.update(BeiAnDataBase.ColTableName, contentValues,"parentId = ?", new String[]{"42239"});
							db.close();
							
							// commit writes synchronously, so the flag is stored before the method
							// returns true.
							SharedPreferences.Editor editor = settings.edit();   
							editor.putBoolean("isFirst", true);    
							editor.commit();
						}
					}

				return true;
			}
		}
		return false;
	}

	/**
	 * 读取应用资源文件中的分类信息缓存结构
	 * 
	 * @param context
	 */
	private boolean loadColumnListWithAssetsFile(Context context) {
		InputStream is;
		try {
			is = FileUtility.getAssetsFileStream(context, "menulist.json");
			// The asset is decoded as UTF-8. An encoding or JSON error is logged and false is
			// returned before anything is deleted, so the table stays as it was.
			String jsonStr = StringUtility.getString(is, "utf-8");
			JSONObject appSettings = new JSONObject(jsonStr);
			return loadColumnListWithJson(context, appSettings);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 从网络读取分类信息
	 * 
	 * @param context
	 */
	private boolean loadColumnListWithNetwork(Context context,String areaCode,String typeId) {
		// A null reply from getColumnsList returns false without touching the table.
		JSONObject json = HttpHelper.getColumnsList(areaCode,typeId);
		if (json != null) {
			return loadColumnListWithJson(context, json);
		}

		return false;
	}
}
