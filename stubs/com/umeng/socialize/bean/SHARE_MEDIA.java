// Stand-in for the Umeng social SDK: share platforms.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA;

	@Override
	public String toString() {
		return name().toLowerCase(Locale.US);
	}
}
