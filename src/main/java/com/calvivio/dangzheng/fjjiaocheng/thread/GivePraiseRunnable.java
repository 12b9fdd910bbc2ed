/*
 * Posts the caller's fields to the praise service and reports the praise count and status to the
 * handler. On reply code 0 it sends code 0 with a one-element list holding a map of count and
 * mstatus. Any other code, an empty reply, a missing data object or bad JSON sends -1 with an
 * empty string.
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

public class GivePraiseRunnable extends BaseRunnable {

	private List<NameValuePair> list;
	private String SoureID;
	private Context context;

	public GivePraiseRunnable(Handler mHandler, Context context,List<NameValuePair> list, String SoureID) {
		super(mHandler);
		this.list = list;
		this.SoureID = SoureID;
		this.context = context;
	}

	@Override
	public void run() {
		String result = HttpHelper.getResult("http://share.service.example/yxapi/getpraise.aspx", list);

		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject json_result = new JSONObject(result);
				int code = json_result.optInt("code", -1);
				if (code == 0) {
					JSONObject json_count = json_result.getJSONObject("data");

					// Missing fields fall back to defaults of 0 for allcount and 2 for mstatus, so
					// a data object of {} yields count 0 and mstatus 2.
					int count = json_count.optInt("allcount", 0);
					int mstatus = json_count.optInt("mstatus", 2);
					List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("count", count);
					map.put("mstatus", mstatus);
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
