/*
 * Runs on a worker thread. It posts the column id, page number, page size and keyword to the
 * article list endpoint and checks that code is 0. It copies each item of data into a row using
 * the FIELDS-to-COLUMNS mapping and writes it. It then notifies the matching content URI, so
 * loaders requery, before the result message goes out.
 */
package com.calvivio.dangzheng.thread;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.olive.tools.android.BaseRunnable;
import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.dangzheng.uitls.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of a column's articles (or of a keyword search) and stores them: a column's
 * rows in t_res, a search's rows in table_search. Sends 0 with the number stored, or -1.
 */
public class ResRunnable extends BaseRunnable {

	/** 接口字段 → t_res 列（一一对应） */
	private static final String[] FIELDS = { "ArtID", "ArtName", "Description",
			"AreaID", "Contents", "MenuID", "Author", "PublishDate", "IsCheck",
			"Url", "ImgUrl", "Type", "Types", "Keys", "RemoteID", "ReplyCount",
			"Source", "ZType" };
	/**
	 * Must keep the same length and order as FIELDS, because the loop pairs them by index; for
	 * example, FIELDS[0] ArtID lands in resId.
	 */
	private static final String[] COLUMNS = { "resId", "resName", "description",
			"areacode", "contents", "menuId", "author", "publishDate", "isCheck",
			"url", "imgUrl", "type", "types", "keys", "remoteid", "replycount",
			"Source", "ZType" };

	private Context mContext;
	private String menuId;
	private String keyWord;
	private int pageIndex;
	private int pageSize;

	public ResRunnable(Handler mHandler, Context context, String menuId,
			String keyWord, int pageIndex, int pageSize) {
		super(mHandler);
		this.mContext = context;
		this.menuId = menuId;
		this.keyWord = keyWord;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public void run() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("MenuID", menuId));
		list.add(new BasicNameValuePair("PageIndex", String.valueOf(pageIndex)));
		list.add(new BasicNameValuePair("PageSize", String.valueOf(pageSize)));
		list.add(new BasicNameValuePair("KeyWord", keyWord));

		String result = HttpHelper.getResult(HttpHelper.URL_ResList, list);
		if (StringUtils.isEmpty(result)) {
			// An empty body is how HttpHelper.getResult reports any request failure.
			sendMessage(-1, null);
			return;
		}
		try {
			JSONObject json_result = new JSONObject(result);
			// A missing code counts as -1, so a reply without one is treated as a failure.
			if (json_result.optInt("code", -1) != 0) {
				sendMessage(-1, null);
				return;
			}
			JSONArray data = json_result.optJSONArray("data");
			// Only the keyword decides the table, so a search page and a column page for the same
			// menu id never mix.
			boolean search = !StringUtils.isEmpty(keyWord);
			String table = search ? BusinessDataBase.SearchTableName
					: BusinessDataBase.ResTableName;
			int count = 0;
			BusinessDataBase db = BusinessDataBase.getInstance(mContext);
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject item = data.optJSONObject(i);
				// Entries that are not objects are skipped and not counted.
				if (item == null) {
					continue;
				}
				ContentValues values = new ContentValues();
				for (int j = 0; j < FIELDS.length; j++) {
					// optString gives "" for an absent field, so each row gets all eighteen
					// columns.
					values.put(COLUMNS[j], item.optString(FIELDS[j]));
				}
				db.insertOrUpdate(table, values, "resId = ? and menuId = ?",
						new String[] { values.getAsString("resId"), values.getAsString("menuId") });
				count++;
			}
			db.close();
			mContext.getContentResolver().notifyChange(
					search ? DZContentProvider.RES_Search_URI : DZContentProvider.RES_URI, null);
			// count is the number of items written, not the page size; a null or empty data array
			// still sends 0 with count 0.
			sendMessage(0, count);
		} catch (JSONException e) {
			e.printStackTrace();
			sendMessage(-1, null);
		}
	}

}
