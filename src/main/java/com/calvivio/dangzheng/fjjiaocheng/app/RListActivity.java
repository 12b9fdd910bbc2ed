/*
 * Lists the comments of one article. A background thread receives the article ID in the SoureID
 * post field and reports back through the handler. On success, the handler copies each reply's
 * content and time from the response into maps for a SimpleAdapter.
 */
package com.calvivio.dangzheng.fjjiaocheng.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.thread.ReplyListRunnable;
import com.calvivio.lndangzheng.BaseActivity;
import com.calvivio.lndangzheng.ui.MyHeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论列表，文章ID来自 "articleId"。
 */
public class RListActivity extends BaseActivity {
	private ListView listView;

	/**
	 * A what of 0 carries the full JSON response, 2 only attaches the empty-state view without
	 * setting an adapter, and -1 shows a failure toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The whole response comes back; the replies are in its "data" array.
				JSONArray data = ((JSONObject) msg.obj).optJSONArray("data");
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				// A missing data array gives an empty list; optString turns an absent field into
				// an empty string.
				for (int i = 0; data != null && i < data.length(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("ContentsR", data.optJSONObject(i).optString("ContentsR"));
					map.put("AddTime", data.optJSONObject(i).optString("AddTime"));
					list.add(map);
				}
				listView.setAdapter(new SimpleAdapter(RListActivity.this, list, R.layout.item_rlist,
						new String[] { "ContentsR", "AddTime" },
						new int[] { R.id.item_rlist_content, R.id.item_rlist_time }));
				// With zero replies the list shows this empty-state view instead of rows.
				listView.setEmptyView(findViewById(R.id.rlist_tv_empty));
				break;
			case 2:
				listView.setEmptyView(findViewById(R.id.rlist_tv_empty));
				break;
			case -1:
				showToastShort("评论加载失败");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rlist);
		MyHeadView head = (MyHeadView) findViewById(R.id.rlist_head);
		head.setTitle("评论列表");
		head.setRightVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.rlist_listview);
		String articleId = getIntent().getStringExtra("articleId");
		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		postdata.add(new BasicNameValuePair("SoureID", articleId));
		new Thread(new ReplyListRunnable(handler, this, postdata, articleId)).start();
	}
}
