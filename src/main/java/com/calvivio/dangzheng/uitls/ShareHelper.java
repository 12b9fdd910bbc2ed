/*
 * Maps a share platform's name to the numeric code used in the statistics call, using a fixed
 * table filled once when the class loads.
 */
package com.calvivio.dangzheng.uitls;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享平台对应的统计参数
 */
public class ShareHelper {

    private static final Map<String, String> SERVICE_PARMS = new HashMap<String, String>();

    static {
        SERVICE_PARMS.put("sina", "1");
        SERVICE_PARMS.put("tencent", "2");
        SERVICE_PARMS.put("qzone", "3");
        SERVICE_PARMS.put("qq", "4");
        SERVICE_PARMS.put("weixin", "5");
        SERVICE_PARMS.put("weixin_circle", "6");
        SERVICE_PARMS.put("sms", "7");
        SERVICE_PARMS.put("email", "8");
    }

    /** 平台名（SHARE_MEDIA.toString()）对应的统计参数，未知平台为 "0" */
    public static String getServiceParmByTag(String tag) {
        String parm = SERVICE_PARMS.get(tag);
        // Example: "qq" gives "4"; null or any name not in the table gives "0".
        return parm == null ? "0" : parm;
    }
}
