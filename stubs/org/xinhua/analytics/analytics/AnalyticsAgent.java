// Stand-in for the org.xinhua analytics SDK: kept in memory and logged, nothing is sent.
package org.xinhua.analytics.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsAgent {

	static final List<String> RECORDS = new ArrayList<String>();

	public static void onResume(Context context) {
		record("resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		record("pause " + context.getClass().getName());
	}

	private static synchronized void record(String s) {
		RECORDS.add(s);
		Log.d("XinhuaAnalytics", s);
	}
}
