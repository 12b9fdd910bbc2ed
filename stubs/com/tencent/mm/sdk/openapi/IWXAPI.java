// Stand-in for the WeChat SDK's IWXAPI interface.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();
}
