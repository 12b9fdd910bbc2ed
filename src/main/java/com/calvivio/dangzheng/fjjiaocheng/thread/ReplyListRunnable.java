/*
 * Requests the reply list for the caller's fields and passes the parsed reply straight to the
 * handler. Code 0 sends code 0 with the whole JSONObject, leaving the receiver to read its data
 * array. Any other code sends 2, while an empty reply or bad JSON sends -1, each with an empty
 * string.
 */
package com.calvivio.dangzheng.fjjiaocheng.thread;

import android.content.Context;
import android.os.Handler;

import com.olive.tools.android.BaseRunnable;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.dangzheng.uitls.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyListRunnable extends BaseRunnable {

	private List<NameValuePair> mlist;
	Context context;

	public ReplyListRunnable(Handler mHandler, Context mcontext,
			List<NameValuePair> list, String SoureID) {
		super(mHandler);
		mlist = list;
		this.context = mcontext;
	}

	@Override
	public void run() {

		System.out.println("=====list======" + mlist);

		String result = HttpHelper.getResult(HttpHelper.URL_GetReply, mlist);
		System.out.println("=====result======" + result);
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject json_result = new JSONObject(result);
				// Sending 2 here keeps a server-side non-zero code apart from transport or parse
				// failures, which send -1.
				int code = json_result.optInt("code", -1);
				if (code == 0) {
					List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
					JSONArray data = json_result.optJSONArray("data");

					sendMessage(0, json_result);
				} else {
					sendMessage(2, "");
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
