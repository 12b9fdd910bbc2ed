/*
 * Drives the footer bar under an article web view: a share button, a collect toggle backed by the
 * local collect provider, a praise button and a comment box. Every action reads the current
 * article from the parent's mCursor at mCurrentPos, so each handler moves the cursor there before
 * reading resId. Praise and comment requests run on background threads built from name-value pairs
 * and report back on the main thread through handler_praise and replyhandler. bindData repaints
 * the collect and praise state, and the praise repaint fetches the server status until one fetch
 * succeeds and sets nums.
 */
package com.calvivio.dangzheng.fjjiaocheng.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.olive.tools.android.CommonHelper;
import com.olive.tools.android.SharePreferenceHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.dao.BAContentProvider;
import com.calvivio.dangzheng.fjjiaocheng.dao.HistoryContentProvider;
import com.calvivio.dangzheng.fjjiaocheng.thread.GivePraiseRunnable;
import com.calvivio.dangzheng.fjjiaocheng.thread.ReplyRunnable;
import com.calvivio.dangzheng.uitls.CommonNewsUtils;
import com.calvivio.dangzheng.uitls.StringUtils;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;
import com.calvivio.lndangzheng.utils.ShareConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 文章详情页脚部几个按钮的类。
 */
public class ArtcleCommitFragment extends NewsDetailWebViewFragment {
	protected CommonNews commonNews;
	private ImageView imgFontSet;
	/**
	 * Always equals 3 minus the stored "FontSizeClickCount" value; it is set in onCreateViewSafe
	 * and written back in FontSet.
	 */
	int fontSetClickCount = 1;
	/**
	 * Becomes 1 only when fontSetClickCount is 3, which happens when the stored count is 0.
	 */
	int fontResType = 0;

	private TextView tv_collect;
	private ImageView article_tv_good, iv_ok, iv_no;
	private TextView article_tv_goodnum, edit_content;
	/**
	 * nums works as a flag: 0 means the praise status has not yet come back from the server, and 1
	 * means it has, which stops RefreshDoodState from fetching again.
	 */
	int nums = 0, num;
	/**
	 * Holds the server's "mstatus" for this article; "0" means not praised, which shows the nogood
	 * icon and lets a tap send a praise.
	 */
	String checkgood = "0";
	public EditText et_content;
	private String resId;
	private LinearLayout reply_write, layout_commit;
	private TextWatcher contentWatcher;
	/**
	 * Receives the result of GivePraiseRunnable on the main thread and always hides the progress
	 * shown before the request.
	 */
	private Handler handler_praise = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgress();
			switch (msg.what) {
			case 0:
				// On success the first map of the list carries "count" for the number shown and
				// "mstatus" for this user's state.
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg
						.obj;
				String goodnum = list.get(0).get("count").toString();
				checkgood = list.get(0).get("mstatus").toString();
				article_tv_goodnum.setText(goodnum);
				// Set before the repaint so that RefreshDoodState only updates the icon and does
				// not start another status request.
				nums = 1;
				RefreshDoodState(mCursor);
				break;
			case -1:
				showToast("点赞加载失败！");
				break;
			}
		}
	};
	/**
	 * Receives the result of ReplyRunnable; on success it clears and closes the input and
	 * requeries the cursor so the row reflects the new data.
	 */
	private Handler replyhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				showToast("您提交的评论信息正在排队中，请稍后");
				et_content.setText("");
				reply_write.setVisibility(View.GONE);
				layout_commit.setVisibility(View.VISIBLE);
				et_content.clearFocus();
			      // Toggles the soft keyboard that the tap on the comment bar had shown.
			      InputMethodManager inputManager=(InputMethodManager)et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			      inputManager.toggleSoftInput(0,0);
			     // The cursor is queried again from the same source the list uses: "-1" is the
			     // collect list, "0" is search results, and anything else is menu items filtered
			     // by menuId and type. mActivity stays set if the page has gone first.
			     if(mClassId.equals("-1"))
			    	 mCursor = mActivity.getContentResolver().query(
							BAContentProvider.RES_Collect_URI, null, null,
							null, "_id desc");
			    
			    else if(mClassId.equals("0"))
			    	 mCursor = mActivity.getContentResolver().query(
							BAContentProvider.RES_Search_URI, null, null,
							null, null);
			     else
			    	 mCursor = mActivity.getContentResolver().query(
							BAContentProvider.RES_URI, null, "menuId = ?  and type =?",
							new String[]{mClassId,type}, null);
			mCursor.moveToPosition(mCurrentPos);// 刷新cursor
				break;
			case -1:
				showToast("评论失败");
				break;

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 决定是否显示点赞评论
		isInvitation = getArguments().getBoolean("isInvitation", true);
	}

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated only on the first call; later calls reuse myview and only look up
		// and wire the views again.
		if (myview == null)
			myview = inflater.inflate(R.layout.article_commit, container,
					false);

		edit_content = (TextView) myview
				.findViewById(R.id.article_tv_write_comment);
		et_content = (EditText) myview.findViewById(R.id.et_content);
		imgFontSet = (ImageView) myview.findViewById(R.id.article_img_font_set);
		tv_collect = (TextView) myview.findViewById(R.id.article_tv_collect);
		article_tv_good = (ImageView) myview.findViewById(R.id.article_tv_good);
		article_tv_goodnum = (TextView) myview
				.findViewById(R.id.article_tv_goodnum);

		layout_commit = (LinearLayout) myview.findViewById(R.id.ll_comment);
		reply_write = (LinearLayout) myview.findViewById(R.id.reply_write);
		iv_ok = (ImageView) myview.findViewById(R.id.iv_ok);
		iv_no = (ImageView) myview.findViewById(R.id.iv_no);
		if (!isInvitation) {
			layout_commit.setVisibility(View.GONE);
		}
		edit_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Swaps the comment bar for the input row and forces focus so the keyboard opens
				// on et_content.
				layout_commit.setVisibility(View.GONE);
				et_content.setFocusable(true);
				et_content.setFocusableInTouchMode(true);
				et_content.requestFocus();
				// One watcher serves every later tap on the bar.
				if (contentWatcher == null) et_content.addTextChangedListener(contentWatcher = new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {
						// An empty box shows the plain ok/no icons and any text switches to the
						// light ones; clearing the text on cancel or success restores the plain
						// icons.
						if (TextUtils.isEmpty(arg0)) {
							iv_ok.setImageResource(R.drawable.ok);
							iv_no.setImageResource(R.drawable.no);

						} else {
							iv_ok.setImageResource(R.drawable.ok_light);
							iv_no.setImageResource(R.drawable.no_light);
						}

					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}

					@Override
					public void afterTextChanged(Editable arg0) {

					}
				});// 监听内容的变化
				InputMethodManager inputManager = (InputMethodManager) et_content
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_content, 0);
				reply_write.setVisibility(View.VISIBLE);

			}
		});
		// With the default of 2 the count is 1; a stored 0 gives 3, which selects font resource
		// type 1.
		fontSetClickCount = 3
				- SharePreferenceHelper
						.getSharepreferenceInt(getActivity(), "set",
								"FontSizeClickCount", 2);

		if (fontSetClickCount == 3)
			fontResType = 1;

		findViews();
		pageInit();
		imgFontSet.setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		article_tv_good.setOnClickListener(this);
		iv_ok.setOnClickListener(this);
		iv_no.setOnClickListener(this);
		return myview;
	}

	/**
	 * 点赞
	 */
	public void goodnum(String num, String resId) {
		// Called with "-1" from RefreshDoodState to read the status and with "1" from the praise
		// button to praise; both results go to handler_praise.
		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		postdata.add(new BasicNameValuePair("ArtID", resId));
		postdata.add(new BasicNameValuePair("UserID",  CommonHelper.getMidNotSecret(getActivity().getApplication())));
		postdata.add(new BasicNameValuePair("IsPraise", num));
		new Thread(new GivePraiseRunnable(handler_praise, getActivity(),
				postdata, resId)).start();
	}

	/**
	 * 评论
	 */
	public void edit() {
		// The cursor must sit on the current article before resId is read; resId is kept in the
		// field.
		mCursor.moveToPosition(mCurrentPos);
		resId = mCursor.getString(mCursor
				.getColumnIndex("resId"));
		// Trimming makes a whitespace-only comment count as empty, so it is rejected with a toast
		// and nothing is sent.
		String content = et_content.getText().toString().trim();
		if (StringUtils.isEmpty(content)) {
			showToast("评论不能为空");
		} else {
			List<NameValuePair> postdata = new ArrayList<NameValuePair>();
			postdata.add(new BasicNameValuePair("SoureID", resId));
			postdata.add(new BasicNameValuePair("ContentsR", content));
			new Thread(new ReplyRunnable(replyhandler, getActivity(),
					postdata, resId)).start();
		}
	}

	protected void configSso() {
		// Builds a CommonNews from the current row and hands it to ShareConfig to open sharing.
		mCursor.moveToPosition(mCurrentPos);
		commonNews = CommonNewsUtils.getSingleNews(mCursor);
		new ShareConfig(getActivity(), commonNews).shareNews();
	}

	/**
	 * True only when WeChat is installed and its installed version supports the API.
	 */
	protected static boolean isWXAppInstalledAndSupported(IWXAPI api) {
		System.out.println("isWXAppInstalledAndSupported=====");
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}

	@Override
	protected void bindData(Cursor cursor) {
		// When show1 is set the cursor goes to the JavaScript bridge and the stored html is
		// reloaded into mDetail1 with no base URL.
		if (this.show1) {
			javaScript1.setCursor(cursor);
			mDetail1.loadDataWithBaseURL(null, this.html, "text/html", "utf-8",
					null);
		}
		// Each bind repaints both buttons; the praise repaint also requests the status while nums
		// is still 0.
		RefreshCollectState(cursor);
		RefreshDoodState(cursor);
	}

	private void fontSetResChange() {
	}

	@Override
	protected void FontSet() {
		// Writes 3 minus fontSetClickCount to both keys, which restores the value read in
		// onCreateViewSafe; for example a stored 2 gives a count of 1, and 2 is written back.
		SharePreferenceHelper.setSharepreferenceInt(getActivity(), "set",
				Contant.NewsBrowserFontSizePositionPrefKey,
				3 - fontSetClickCount);// 字体大小记录在set文件中
		SharePreferenceHelper.setSharepreferenceInt(getActivity(), "set",
				"FontSizeClickCount", 3 - fontSetClickCount);
		// The web view is reset and the data bound again so the page renders with the stored size.
		resetWebView(mDetail1);
		bindData(mCursor);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The font-set image is wired to configSso, so tapping it opens sharing.
		case R.id.article_img_font_set:
			configSso();

			break;
		case R.id.article_tv_collect:
			mCursor.moveToPosition(mCurrentPos);
			resId = mCursor.getString(mCursor
					.getColumnIndex("resId"));
			// Not yet collected: the current row's columns are copied into a new collect record;
			// already collected: every record with this resId is deleted.
			if (!this.checkIfIsCollected(resId)) {// 根据resId在数据库当中检索对应的记录，来判断是否收藏过
				ContentValues myitem = new ContentValues();
				myitem.put("resId",mCursor.getString(mCursor.getColumnIndex("resId")));
				myitem.put("resName",
						mCursor.getString(mCursor.getColumnIndex("resName")));
				myitem.put("description",
						mCursor.getString(mCursor.getColumnIndex("description")));
				myitem.put("areacode",
						mCursor.getString(mCursor.getColumnIndex("areacode")));
				myitem.put("contents",
						mCursor.getString(mCursor.getColumnIndex("contents")));
				myitem.put("menuId",
						mCursor.getString(mCursor.getColumnIndex("menuId")));
				myitem.put("author",
						mCursor.getString(mCursor.getColumnIndex("author")));
				myitem.put("publishDate",
						mCursor.getString(mCursor.getColumnIndex("publishDate")));
				myitem.put("isCheck",
						mCursor.getString(mCursor.getColumnIndex("isCheck")));
				myitem.put("url",mCursor.getString(mCursor.getColumnIndex("url")));
				myitem.put("imgUrl",mCursor.getString(mCursor.getColumnIndex("imgUrl")));
				myitem.put("type",mCursor.getString(mCursor.getColumnIndex("type")));
				myitem.put("types",mCursor.getString(mCursor.getColumnIndex("types")));
				myitem.put("keys",mCursor.getString(mCursor.getColumnIndex("keys")));
				myitem.put("remoteid",mCursor.getString(mCursor.getColumnIndex("remoteid")));
				myitem.put("replycount",mCursor.getString(mCursor.getColumnIndex("replycount")));
				myitem.put("Source",mCursor.getString(mCursor.getColumnIndex("Source")));
				myitem.put("ZType", mCursor.getString(mCursor.getColumnIndex("ZType")));

				Uri mybackuri = getActivity().getContentResolver().insert(
						BAContentProvider.RES_Collect_URI, myitem);
				// The second path segment of the returned URI is the new row id; only a value
				// other than -1 counts as success and logs event "006".
				String rowId = mybackuri.getPathSegments().get(1);
				if (Integer.parseInt(rowId) != -1) {
					showToast("收藏成功！");
					AnalyticsUtils.setEvent(getActivity(), "006", mCursor.getString(mCursor.getColumnIndex("remoteid")), "");
				}
				System.out.println("rowId====>" + rowId);
			} else {

				int backdata = getActivity().getContentResolver().delete(
						BAContentProvider.RES_Collect_URI,
						"resId = ?",
						new String[] { resId });
				// The success toast and event "007" need exactly one deleted row; deleting zero or
				// several rows stays silent.
				if (backdata==1) {
					showToast("取消收藏成功！");
					AnalyticsUtils.setEvent(getActivity(), "007", mCursor.getString(mCursor.getColumnIndex("remoteid")), "");
				}
			}
           // Repaints from the collect table, so the icon matches the database whether the insert
           // or delete worked.
           RefreshCollectState(mCursor);
			break;
		case R.id.article_tv_good:
			mCursor.moveToPosition(mCurrentPos);
			resId = mCursor.getString(mCursor
					.getColumnIndex("resId"));
			// The request is sent only while the server status says not praised; the icon changes
			// only after handler_praise stores the new mstatus.
			if ("0".equals(checkgood)) {
				showProgress();
				goodnum("1", resId);
			} else {
				showToast("您已点过赞了！");
			}
			// If the first status request has not returned yet, nums is still 0 and this repaint
			// sends another status request.
			RefreshDoodState(mCursor);
			break;
		case R.id.iv_no:
			// Cancel closes the input and clears the text without sending anything.
			reply_write.setVisibility(View.GONE);
			layout_commit.setVisibility(View.VISIBLE);
			et_content.setText("");
			break;
		case R.id.iv_ok:
			// The input row closes and event "009" is logged even when edit() rejects an empty
			// comment.
			edit();
			reply_write.setVisibility(View.GONE);
			layout_commit.setVisibility(View.VISIBLE);
			 AnalyticsUtils.setEvent(getActivity(), "009", mCursor.getString(mCursor.getColumnIndex("remoteid")), "");
			break;
		default:
			break;
		}

	}

	/**
	 * 刷新点赞状态
	 * 
	 * @param cursor
	 */
	private void RefreshDoodState(Cursor cursor) {
		// Moves the cursor that was passed in to the current position, then paints the icon from
		// checkgood, not from local data.
		cursor.moveToPosition(mCurrentPos);
		String resId = cursor.getString(cursor.getColumnIndex("resId"));
		if ("0".equals(checkgood)) {
			article_tv_good.setBackgroundDrawable(mActivity.getResources().getDrawable(
					R.drawable.nogood));
		} else {
			article_tv_good.setBackgroundDrawable(mActivity.getResources().getDrawable(
					R.drawable.good));
		}
		if (nums == 0) {
			showProgress();
			goodnum("-1", resId);
		}

	}

	/**
	 * 刷新收藏状态
	 * 
	 * @param cursor
	 */
	private void RefreshCollectState(Cursor cursor) {
		// The icon comes only from whether the local collect table holds a row with this resId.
		cursor.moveToPosition(mCurrentPos);
		String resId = cursor.getString(cursor.getColumnIndex("resId"));
		// 根据resId在数据库当中检索对应的记录，来判断是否收藏过
		if (!this.checkIfIsCollected(resId)) {
			tv_collect.setBackground(getResources().getDrawable(R.drawable.wsc));
		} else {
			tv_collect.setBackground(getResources().getDrawable(R.drawable.ysc));
		}
	}

	/**
	 * 根据id取记录中检查是或者否点过赞。
	 * 
	 * @param resId
	 * @return
	 */
	private boolean checkIfIsGooded(String resId) {
		// Returns true when the local praise table holds at least one row for resId; the cursor is
		// closed on both paths.
		Cursor mcursor = getActivity().getContentResolver().query(
				HistoryContentProvider.Good_URI, null, " resId=?",
				new String[] { resId }, null);
		if (mcursor.getCount() > 0) {
			mcursor.close();
			return true;
		} else {
			mcursor.close();
			return false;
		}
	}

	/**
	 * 根据id取记录中检查是或者否收藏过。
	 * 
	 * @param resId
	 * @return
	 */
	private boolean checkIfIsCollected(String resId) {
		// Returns true when the collect table holds at least one row for resId; the cursor is
		// closed on both paths before returning.
		Cursor mcursor = getActivity().getContentResolver().query(
				BAContentProvider.RES_Collect_URI, null, " resId=?",
				new String[] { resId }, null);
		if (mcursor.getCount() > 0) {
			mcursor.close();
			return true;
		} else {
			mcursor.close();
			return false;
		}

	}

}
