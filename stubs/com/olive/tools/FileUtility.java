// Stand-in for the maker's com.olive.tools library (not served by any registry): file helpers.
package com.olive.tools;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtility {

	/** The asset as a stream, null if it can't be opened. */
	public static InputStream getAssetsFileStream(Context context, String name) {
		try {
			return context.getAssets().open(name);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Deletes everything under path, and path itself when deleteSelf. */
	public static void delDir(String path, boolean deleteSelf) {
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				delDir(f.getPath(), true);
			}
		}
		if (deleteSelf) {
			dir.delete();
		}
	}

	public static double getFileSizeMB(String path) {
		return size(new File(path)) / 1024.0 / 1024.0;
	}

	public static double getFileSizeKB(String path) {
		return size(new File(path)) / 1024.0;
	}

	private static long size(File f) {
		File[] files = f.listFiles();
		if (files == null) {
			return f.length();
		}
		long sum = 0;
		for (File c : files) {
			sum += size(c);
		}
		return sum;
	}
}
