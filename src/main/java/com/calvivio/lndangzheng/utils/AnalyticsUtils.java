/*
 * Reports one user action to the analytics agent, using the map BehaviorInfoHelper builds with the
 * current time added.
 */
package com.calvivio.lndangzheng.utils;

import android.content.Context;

import com.calvivio.dangzheng.uitls.BehaviorInfoHelper;
import com.olive.component.analytics.AnalyticsAgent;

public class AnalyticsUtils {

	/** 记录一次用户行为 */
	public static void setEvent(Context context, String code, String remoteId, String param) {
		AnalyticsAgent.onReport(context, BehaviorInfoHelper.buildAction(code, remoteId, param));
	}
}
