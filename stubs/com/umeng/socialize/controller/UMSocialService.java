// Stand-in for the Umeng social SDK: no platform is authorized here, so every share ends in error -101.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity = new SocializeEntity();
	private String shareContent;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void openShare(Activity activity, boolean forceStatic) {
		Log.d("UMSocialService", "share: " + shareContent);
		for (SocializeListeners.SnsPostListener l : config.getListeners()) {
			l.onStart();
			l.onComplete(SHARE_MEDIA.SINA, -101, entity);
		}
	}
}
