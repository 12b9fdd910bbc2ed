// Stand-in for the Umeng social SDK: SSO result handler (none exists here).
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {

	void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
