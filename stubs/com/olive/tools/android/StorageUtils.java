// Stand-in for the maker's com.olive.tools.android library (not served by any registry): cache folders.
package com.olive.tools.android;

import android.content.Context;

import java.io.File;

public class StorageUtils {

	public static File getCacheDirectory(Context context) {
		return context.getCacheDir();
	}

	/** A folder under the cache folder, made if missing. */
	public static File getOwnCacheDirectory(Context context, String dir) {
		File f = new File(getCacheDirectory(context), dir);
		f.mkdirs();
		return f;
	}
}
