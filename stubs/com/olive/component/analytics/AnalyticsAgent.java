// Stand-in for the maker's analytics SDK com.olive.component.analytics: kept in memory and logged, nothing is sent.
package com.olive.component.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyticsAgent {

	static final List<String> RECORDS = new ArrayList<String>();

	public static void onResume(Context context) {
		record("resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		record("pause " + context.getClass().getName());
	}

	public static void onReport(Context context, Map<String, String> action) {
		record("report " + action);
	}

	private static synchronized void record(String s) {
		RECORDS.add(s);
		Log.d("AnalyticsAgent", s);
	}
}
