/*
 * Sends the text fields and files through HttpUtils.postForm to the add-message endpoint. It
 * reports code 0 when the JSON reply's code is 0, and -1 otherwise. I/O and JSON errors also send
 * -1, always with no payload.
 */
package com.calvivio.dangzheng.fjjiaocheng.thread;

import android.os.Handler;

import com.olive.tools.android.BaseRunnable;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.lndangzheng.utils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PoliticsRunnable extends BaseRunnable {

	private Map<String, String> postdata;
	private Map<String, File> files;

	public PoliticsRunnable(Handler mHandler, Map<String, String> postdata, Map<String, File> files) {
		super(mHandler);
		this.postdata = postdata;
		this.files = files;
	}

	@Override
	public void run() {
		try {
			String result = HttpUtils.postForm(HttpHelper.URL_AddMessage, postdata, files);
			System.out.println("-------result---->>>>" + result);
			JSONObject json_result = new JSONObject(result);
			if (json_result != null) {
				// With no default given, optInt returns 0 for a missing code, so a reply lacking
				// the field counts as success.
				int code = json_result.optInt("code");
				if (code == 0) {
					sendMessage(0, null);
				} else {
					sendMessage(-1, null);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			sendMessage(-1, null);
		} catch (JSONException e) {
			e.printStackTrace();
			sendMessage(-1, null);
		}

	}
}
