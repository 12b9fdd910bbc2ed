/*
 * Fetches the details of one pushed article for the ArticleID sent by MyReceiver by posting it as
 * ArtID to the push-detail URL. When the JSON reply has code 0 and a data object, it builds a
 * CommonNews and opens SDialogActivity. IntentService calls onHandleIntent on a worker thread, one
 * intent at a time, so the blocking HTTP call runs off the main thread.
 */
package com.calvivio.dangzheng.fjjiaocheng.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.fjjiaocheng.receiver.SDialogActivity;
import com.calvivio.dangzheng.http.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends IntentService {
	private String ArticleID;

	/**
	 * Worker thread name; the no-argument constructor passes it, and Android uses that constructor
	 * to create the service.
	 */
	public static String name = "PushService";

	public PushService() {
		super(name);
	}

	public PushService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		ArticleID = intent.getStringExtra("ArticleID");
		// 请求参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ArtID", ArticleID));
		// 执行请求
		String strResult = HttpHelper.getResult(HttpHelper.URL_PushDetail,
				params);
		// A null or empty reply ends the work without showing anything.
		if (!TextUtils.isEmpty(strResult)) {
			// 转换
			try {
				JSONObject json_result = new JSONObject(strResult);
				// 错误返回码
				int code = json_result.optInt("code");
				if (code == 0) {
					// 数据data部分
					JSONObject json_data = json_result.optJSONObject("data");
					// data转换为文章对象
					if (json_data != null) {
						CommonNews commonNews = new CommonNews();
						commonNews.setArtCss(json_data.optString("ArtCss"));
						commonNews.setArtID(json_data.optInt("ArtID"));
						commonNews.setArtName(json_data.optString("ArtName"));
						commonNews.setAuthor(json_data.optString("Author"));
						commonNews.setContents(json_data.optString("Contents"));
						commonNews.setPublishDate(json_data.optString("PublishDate"));
						commonNews.setSource(json_data.optString("Source"));
						Intent it = new Intent();
					    Bundle bundle = new Bundle();
					    bundle.putSerializable("news", commonNews);
					    it.putExtras(bundle);
						// NEW_TASK is required to start an activity from a service context.
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.setClass(this,SDialogActivity.class);
						startActivity(it);
					}

				}

			} catch (JSONException e) {
				// Malformed JSON is only printed, and no dialog appears.
				e.printStackTrace();
			}
		}

	}
}
