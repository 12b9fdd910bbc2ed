/*
 * Fetches one pushed article by id and hands it to the handler as a CommonNews. It posts ArtID to
 * the push-detail endpoint. A reply with code 0 and a data object is copied field by field into a
 * CommonNews sent with code 0. An empty reply, another code, no data object or bad JSON sends -1
 * with no payload.
 */
package com.calvivio.dangzheng.fjjiaocheng.thread;

import android.os.Handler;
import android.text.TextUtils;

import com.olive.tools.android.BaseRunnable;
import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.http.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNewsDetailRunnable extends BaseRunnable {

	private String articleId;
	private Handler handler;

	public PushNewsDetailRunnable(Handler mHandler, String articleId) {
		super(mHandler);
		this.articleId = articleId;
		this.handler = mHandler;
	}

	@Override
	public void run() {
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("ArtID", articleId));
		String result = HttpHelper.getResult(HttpHelper.URL_PushDetail, postData);
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject json_result = new JSONObject(result);
				// With no default given, optInt returns 0 for a missing code, so such a reply
				// counts as success and then depends on data being present.
				int code = json_result.optInt("code");
				if (code == 0) {
					JSONObject json_data = json_result.optJSONObject("data");
					if (json_data != null) {
						CommonNews news = new CommonNews();
						// Missing string fields become empty strings, and a missing ArtID becomes
						// 0.
						news.setArtCss(json_data.optString("ArtCss"));
						news.setArtID(json_data.optInt("ArtID"));
						news.setArtName(json_data.optString("ArtName"));
						news.setAuthor(json_data.optString("Author"));
						news.setContents(json_data.optString("Contents"));
						news.setPublishDate(json_data.optString("PublishDate"));
						news.setSource(json_data.optString("Source"));
						news.setKeys(json_data.optString("Keys"));
						sendMessage(0, news);
					} else {
						sendMessage(-1, null);
					}
				} else {
					sendMessage(-1, null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				sendMessage(-1, null);
			}
		} else {
			sendMessage(-1, null);
		}
	}

}
