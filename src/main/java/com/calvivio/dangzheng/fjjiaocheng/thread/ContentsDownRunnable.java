/*
 * Posts the caller's form fields to the share-info service and reports its Sponsor value to the
 * handler. A reply whose code is 0 yields code 0 with a one-element list holding a map under the
 * key Sponsor. Any other code, an empty reply or malformed JSON yields -1 with an empty string.
 */
package com.calvivio.dangzheng.fjjiaocheng.thread;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.olive.tools.android.BaseRunnable;
import com.calvivio.dangzheng.http.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentsDownRunnable extends BaseRunnable {

	private List<NameValuePair> list;

	public ContentsDownRunnable(Handler mHandler, Context context,
			List<NameValuePair> list) {
		super(mHandler);
		this.list = list;
	}

	@Override
	public void run() {
		String result = HttpHelper.getResult(
				"http://share.service.example/yxapi/GetShareInfo.aspx", list);

		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject json_result = new JSONObject(result);
				// A missing code field defaults to -1 and so is treated as failure.
				int code = json_result.optInt("code", -1);
				if (code == 0) {
					// getJSONObject throws when data is absent; the catch then sends -1.
					JSONObject json_count = json_result
							.getJSONObject("data");

					String Sponsor = json_count.optString("Sponsor","");
					
					List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("Sponsor", Sponsor);
					lists.add(map);
					sendMessage(0, lists);
				} else {
					sendMessage(-1, "");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				sendMessage(-1, "");
			}
		} else {
			sendMessage(-1, "");
		}

	}

}
