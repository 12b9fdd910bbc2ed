/*
 * Initializes push messaging on app start, with logging following the build debug flag, then
 * points the shared article-list URL at GetArticleNewList.aspx.
 */
package com.calvivio.dangzheng.fjjiaocheng;

import cn.jpush.android.api.JPushInterface;

import com.calvivio.dangzheng.UIApplication;
import com.calvivio.dangzheng.http.HttpHelper;

public class BeiAnApplication extends UIApplication
{
	@Override
	public void onCreate()
	{
		super.onCreate();			
		//调用接口实现推送功能
		// 设置开启日志,发布时请关闭日志
		JPushInterface.setDebugMode(BuildConfig.DEBUG);
		// Push组件初始化
		JPushInterface.init(this);
		
		
		HttpHelper.URL_ResList = HttpHelper.APIHEAD + "GetArticleNewList.aspx";
	}
}
