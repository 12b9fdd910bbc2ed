/*
 * Reports the result of a social share. On success it shows a toast and logs an analytics event;
 * on failure it shows a toast with the error code. Once any result arrives it unregisters itself
 * from the share service's config, so each instance handles one share.
 */
package com.calvivio.dangzheng.fjjiaocheng.adapter;

import android.content.Context;
import android.widget.Toast;

import com.calvivio.dangzheng.uitls.ShareHelper;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享监听器
 */
public class USnsPostListener implements SocializeListeners.SnsPostListener {

    private Context mContext;

    private UMSocialService mController;

    private String remoteid;

    public USnsPostListener(Context context,
            UMSocialService mUMSocialService) {
        mContext = context;
        this.mController = mUMSocialService;
    }

    /**
     * 分享监听器
     * 
     * @param context
     * @param mUMSocialService
     * @param remoteid
     *            分享服务资源标识
     */
    public USnsPostListener(Context context,
            UMSocialService mUMSocialService, String remoteid) {
        this(context, mUMSocialService);
        // Null becomes an empty string here; the two-argument constructor leaves remoteid null,
        // and that null is what the analytics call then receives.
        remoteid = remoteid == null ? "" : remoteid;
        this.remoteid = remoteid;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode,
            SocializeEntity arg2) {
        if (eCode == 200) {

            // 微信分享不提示
            if (!platform.toString().startsWith("weixin")) {
                Toast.makeText(mContext, "分享成功.", Toast.LENGTH_SHORT).show();
            }

            AnalyticsUtils.setEvent(mContext,
                    "008",
                    remoteid,
                    ShareHelper.getServiceParmByTag(platform.toString()));

        } else {
            String eMsg = "";
            // Code -101 adds a not-authorized note; every other failure code shows only the
            // number.
            if (eCode == -101) {
                eMsg = "没有授权";
            }
            Toast.makeText(mContext, "分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT)
                    .show();
        }

        mController.getConfig().unregisterListener(USnsPostListener.this);

    }

}
