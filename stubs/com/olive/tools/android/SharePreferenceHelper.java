// Stand-in for the maker's com.olive.tools.android library (not served by any registry): int preferences.
package com.olive.tools.android;

import android.content.Context;

public class SharePreferenceHelper {

	public static int getSharepreferenceInt(Context context, String file, String key) {
		return getSharepreferenceInt(context, file, key, 0);
	}

	public static int getSharepreferenceInt(Context context, String file, String key, int def) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, def);
	}

	public static void setSharepreferenceInt(Context context, String file, String key, int value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}
}
