/*
 * Posts a reply from the caller's form fields to the reply endpoint and reports code 0 when the
 * JSON reply has code 0. Any other code, a missing code (which defaults to -1), an empty reply or
 * malformed JSON sends -1 with an empty string.
 */
package com.calvivio.dangzheng.fjjiaocheng.thread;

import android.content.Context;
import android.os.Handler;

import com.olive.tools.android.BaseRunnable;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.dangzheng.uitls.StringUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyRunnable extends BaseRunnable {

	private List<NameValuePair> list;
	private String SoureID;
	private Context context;

	public ReplyRunnable(Handler mHandler, Context context, List<NameValuePair> list, String SoureID) {
		super(mHandler);
		this.list = list;
		this.SoureID = SoureID;
		this.context = context;
	}

	@Override
	public void run() {
		// Prints the request fields and the raw reply to standard output, including whatever the
		// user submitted.
		System.out.println("=====list======" + list);

		String result = HttpHelper.getResult(HttpHelper.URL_Reply, list);
		System.out.println("=====result======" + result);
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject json_result = new JSONObject(result);
				int code = json_result.optInt("code", -1);
				if (code == 0) {
					sendMessage(0, "");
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
