/*
 * Submits the caller's feedback form fields to the feedback endpoint and reports the outcome to
 * the handler. It sends code 0 when the JSON reply has Types equal to 1. Any other or missing
 * Types, an empty reply or malformed JSON sends -1 with an empty string.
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

public class FeedbackRunnable extends BaseRunnable {
	private List<NameValuePair> list;
	private String SoureID;
	private Context context;

	public FeedbackRunnable(Handler mHandler, Context context, List<NameValuePair> list,
			String SoureID) {
		super(mHandler);
		this.list = list;
		this.SoureID = SoureID;
		this.context = context;
	}

	@Override
	public void run() {
		// Prints the request fields and the raw reply to standard output.
		System.out.println("=====list======"+list);
		String result = HttpHelper.getResult(HttpHelper.URL_FEEDBACK, list);
		
		System.out.println("=====result======"+result);
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				int types = json.optInt("Types", -1);
				if (types == 1) {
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
