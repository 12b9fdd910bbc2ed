/*
 * Shows a pushed article's title, source, date and HTML body. The article arrives as a serialized
 * CommonNews. When it is only a notification stub, a background thread fetches it by ID and posts
 * it back through the handler, which fills the same views as the direct path.
 */
package com.calvivio.dangzheng.fjjiaocheng.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.thread.PushNewsDetailRunnable;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.BaseActivity;

/**
 * 推送文章详情。通知带来的只有文章ID时，先从服务器取文章。
 */
public class PushMessageActivity extends BaseActivity {
	private TextView tv_title, tv_source, tv_date;
	private WebView webView;

	/**
	 * A what of 0 carries the fetched CommonNews; -1 shows a failure toast and leaves the views
	 * empty.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				showNews((CommonNews) msg.obj);
				break;
			case -1:
				showToastShort("文章加载失败");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_message);
		handyView = (HandyView) findViewById(R.id.hv_handyview);
		handyView.setMiddleViewText("推送消息");
		tv_title = (TextView) findViewById(R.id.push_tv_title);
		tv_source = (TextView) findViewById(R.id.push_tv_source);
		tv_date = (TextView) findViewById(R.id.push_tv_date);
		webView = (WebView) findViewById(R.id.push_webview);
		CommonNews news = (CommonNews) getIntent().getSerializableExtra("news");
		// The news extra must be present; the ID is sent as a decimal string, so 42 becomes "42".
		if (news.isNotificationNews()) {
			new Thread(new PushNewsDetailRunnable(handler, String.valueOf(news.getArtID()))).start();
		} else {
			showNews(news);
		}
	}

	private void showNews(CommonNews news) {
		tv_title.setText(news.getArtName());
		tv_source.setText(news.getSource());
		tv_date.setText(news.getPublishDate());
		// With a null base URL the page loads as about:blank, so relative links in the body do not
		// resolve.
		webView.loadDataWithBaseURL(null, news.getContents(), "text/html", "utf-8", null);
	}
}
