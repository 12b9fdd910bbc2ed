// Stand-in for the JPush SDK: nothing connects; a push message arrives as the broadcast ACTION_MESSAGE_RECEIVED with EXTRA_MESSAGE.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void init(Context context) {
		if (debug) {
			Log.d("JPushInterface", "init " + context.getPackageName());
		}
	}
}
