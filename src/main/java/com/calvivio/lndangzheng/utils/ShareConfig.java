/*
 * Sets the share text on the social share controller, registers a listener built from the
 * activity, the controller and a remote id, and opens the share panel. shareNews sends the
 * article's title, description and link with its remote id. shareApp sends the app name and
 * download address with an empty id.
 */
package com.calvivio.lndangzheng.utils;

import android.app.Activity;

import com.calvivio.dangzheng.contant.BaseContant;
import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.fjjiaocheng.adapter.USnsPostListener;
import com.calvivio.dangzheng.uitls.Settings;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享文章或应用，结果由 USnsPostListener 提示
 */
public class ShareConfig {

	private Activity mActivity;
	private CommonNews mNews;
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	public ShareConfig(Activity activity, CommonNews news) {
		mActivity = activity;
		mNews = news;
	}

	/** 分享文章：标题、摘要与链接 */
	public void shareNews() {
		share(mNews.getArtName() + "\n" + mNews.getDescription() + "\n" + mNews.getUrl(),
				mNews.getRemoteID());
	}

	/** 分享应用：应用名与下载地址 */
	public void shareApp() {
		share(Settings.getInstance().APP_NAME + " " + BaseContant.appurl, "");
	}

	private void share(String content, String remoteId) {
		mController.setShareContent(content);
		// A new listener is registered on each share call.
		mController.getConfig().registerListener(
				new USnsPostListener(mActivity, mController, remoteId));
		mController.openShare(mActivity, false);
	}
}
