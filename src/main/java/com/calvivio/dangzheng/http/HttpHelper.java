/*
 * Holds the service endpoint addresses and the form POST used to call them. getResult encodes the
 * parameters as a UTF-8 form body, posts it and reads the reply as UTF-8 text. getColumnsList and
 * getCheckVersion build their parameter lists and go through getResult; getColumnsList also parses
 * the text as JSON. The URL_ fields are public and not final, so other code can point them
 * elsewhere at run time.
 */
package com.calvivio.dangzheng.http;

import com.olive.tools.StringUtility;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口地址与网络请求
 */
public class HttpHelper {

    /** 接口根地址 */
    public static final String APIHEAD = "http://app.service.example/yxapi/";

    /** 文章列表（由应用按需替换） */
    public static String URL_ResList = APIHEAD + "GetArticleList.aspx";

    /** 意见反馈 */
    public static String URL_FEEDBACK = APIHEAD + "Feedback.aspx";

    /** 留言（含附件） */
    public static String URL_AddMessage = APIHEAD + "AddMessage.aspx";

    /** 推送文章详情 */
    public static String URL_PushDetail = APIHEAD + "GetPushDetail.aspx";

    /** 评论列表 */
    public static String URL_GetReply = APIHEAD + "GetReply.aspx";

    /** 发表评论 */
    public static String URL_Reply = APIHEAD + "Reply.aspx";

    /**
     * 以表单 POST 提交参数，返回响应正文；任何失败返回 ""
     */
    public static String getResult(String url, List<NameValuePair> params) {
        // Any failure, from encoding through connecting to reading, is caught here and becomes "",
        // so callers test for an empty string instead of catching.
        try {
            StringBuilder body = new StringBuilder();
            for (NameValuePair pair : params) {
                // An ampersand goes before every pair but the first; for example, a=1 and b="x y"
                // give a=1&b=x+y.
                if (body.length() > 0) {
                    body.append('&');
                }
                // 值为 null 时按空值提交（同 UrlEncodedFormEntity）
                String value = pair.getValue() == null ? "" : pair.getValue();
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            // The reply is read only after the request body has been written and its stream
            // closed.
            return StringUtility.getString(conn.getInputStream(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 栏目列表，失败返回 null
     */
    public static JSONObject getColumnsList(String areaCode, String typeId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("AreaID", areaCode));
        params.add(new BasicNameValuePair("TypeID", typeId));
        try {
            // A failed request returns "", which the JSONObject constructor rejects, so a network
            // failure also ends in null here.
            return new JSONObject(getResult(APIHEAD + "GetMenuList.aspx", params));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 版本检查，返回响应正文
     */
    public static String getCheckVersion(String imei, String version) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Imei", imei));
        params.add(new BasicNameValuePair("Version", version));
        return getResult(APIHEAD + "CheckVersion.aspx", params);
    }
}
