/*
 * Builds the map for one analytics report: the given code, remote id and parameter, plus the
 * current time as a full date-time string.
 */
package com.calvivio.dangzheng.uitls;

import com.olive.tools.CommonUtility;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为记录，交给 AnalyticsAgent.onReport
 */
public class BehaviorInfoHelper {

    public static Map<String, String> buildAction(String code, String remoteId, String param) {
        Map<String, String> action = new HashMap<String, String>();
        action.put("code", code);
        action.put("remoteId", remoteId);
        action.put("param", param);
        action.put("time", CommonUtility.getDTCurrentTimeFullString());
        return action;
    }
}
