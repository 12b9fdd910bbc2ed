// Stand-in for the maker's com.olive.tools library (not served by any registry): date helpers.
package com.olive.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtility {

	public static String getDTCurrentTimeFullString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** Whole seconds from start to end (milliseconds). */
	public static int getDiffSec(long end, long start) {
		return (int) ((end - start) / 1000);
	}
}
