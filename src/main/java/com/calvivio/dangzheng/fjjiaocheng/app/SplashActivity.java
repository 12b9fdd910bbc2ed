/*
 * Shows the splash layout and starts a background thread running DZAppRunOnceInit with this
 * activity's handler. When that handler gets a message whose what is 2, the activity opens
 * MainActivity and finishes itself, so the splash leaves the back stack.
 */
package com.calvivio.dangzheng.fjjiaocheng.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.thread.DZAppRunOnceInit;

/**
 * 启动页：栏目初始化完成（消息2）后进入主界面。
 */
public class SplashActivity extends Activity {

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any other message code is ignored, so the splash stays up until a 2 arrives.
			if (msg.what == 2) {
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// The runnable goes on refreshing the columns from the network after the splash is gone.
		new Thread(new DZAppRunOnceInit(getApplicationContext(), handler)).start();
	}
}
