/*
 * Collects feedback text and an optional contact, posts them on a background thread, and reacts
 * through a handler. On success it thanks the user and closes the screen; on failure it leaves the
 * form filled so the user can submit again.
 */
package com.calvivio.dangzheng.fjjiaocheng.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.thread.FeedbackRunnable;
import com.calvivio.lndangzheng.BaseActivity;
import com.calvivio.lndangzheng.ui.MyHeadView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 意见反馈
 */
public class SetFeedbackActivity extends BaseActivity {
	private EditText et_content, et_contact;

	/**
	 * Bound to the main thread, so toasts and finish can run here; codes other than 0 and -1 are
	 * ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				showToastShort("感谢您的反馈！");
				finish();
				break;
			case -1:
				showToastShort("提交失败，请稍后再试");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_feedback);
		MyHeadView head = (MyHeadView) findViewById(R.id.feedback_head);
		head.setTitle("意见反馈");
		head.setRightVisibility(View.GONE);
		et_content = (EditText) findViewById(R.id.feedback_et_content);
		et_contact = (EditText) findViewById(R.id.feedback_et_contact);
		findViewById(R.id.feedback_btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et_content.getText().toString().trim();
				// The text is trimmed first, so input of only spaces counts as empty and nothing
				// is sent.
				if (TextUtils.isEmpty(content)) {
					showToastShort("请输入反馈内容");
					return;
				}
				List<NameValuePair> postdata = new ArrayList<NameValuePair>();
				postdata.add(new BasicNameValuePair("Contents", content));
				// The contact is optional and may be sent as an empty string.
				postdata.add(new BasicNameValuePair("Contact", et_contact.getText().toString().trim()));
				// Each tap starts a new thread, so tapping again before the reply arrives sends
				// the feedback again.
				new Thread(new FeedbackRunnable(handler, SetFeedbackActivity.this, postdata, null)).start();
			}
		});
	}
}
