/*
 * Runs a version check off the UI thread for the given device id and version. It reports the
 * result through the handler given at construction: code 1 with a map on success, and -1 with no
 * payload otherwise.
 */
package com.calvivio.dangzheng.fjjiaocheng.thread;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.olive.tools.android.BaseRunnable;
import com.calvivio.dangzheng.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionRunnbale extends BaseRunnable {

	String Imei;
	String verson;
	public CheckVersionRunnbale(Handler mHandler, Context mcontext,
			String Imei, String verson) {
		super(mHandler);
		this.Imei = Imei;
		this.verson = verson;
	}

	@Override
	public void run() {
		String url = HttpHelper.getCheckVersion(Imei, verson);
		if (url != null && !url.equals("")) {
			Gson gson = new Gson();
			try {
				// Despite its name, url holds the response body. optString gives an empty string
				// for a missing key, so the map always carries the keys type, url and desc.
				JSONObject json = new JSONObject(url);
				String type = json.optString("Version");
				String dow = json.optString("Url");
				String desc = json.optString("Introduce");
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", type);
				map.put("url", dow);
				map.put("desc", desc);

				sendMessage(1, map);
			} catch (JSONException e) {
				e.printStackTrace();
				sendMessage(-1, null);
			}
		} else {
			sendMessage(-1, null);
		}

	}

}
