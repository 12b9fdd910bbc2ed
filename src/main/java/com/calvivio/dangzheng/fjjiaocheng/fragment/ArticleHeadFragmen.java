/*
 * Drives the header bar above an article page. On view creation it reads the article's position,
 * menu id, type and invitation flag from the fragment arguments, then starts a cursor loader whose
 * row supplies the article's fields and reply count. The share-styled icon steps a saved font-size
 * setting, which resetWebView turns into a WebView text size. The comment-count area opens the
 * reply list for the loaded article, and back closes the activity. Fields filled by the loader
 * (commonNews, articleid, title, keys and the rest) keep their defaults until the cursor reaches
 * the row at mCurrentPos, so anything reading them, such as configSso, depends on the load having
 * finished.
 */
package com.calvivio.dangzheng.fjjiaocheng.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.olive.tools.android.CommonHelper;
import com.olive.tools.android.SharePreferenceHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.app.RListActivity;
import com.calvivio.dangzheng.fjjiaocheng.dao.BAContentProvider;
import com.calvivio.dangzheng.uitls.CommonNewsUtils;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.utils.ShareConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ArticleHeadFragmen extends BaseFragment implements View.OnClickListener {

	protected View myView;
	protected CommonNews commonNews;
	protected String articleid;
	protected String title;
	protected String remoteId;
	protected int num;
	protected String url;
	protected String type;
	/**
	 * Row in the loaded cursor that holds this page's article, taken from the index argument.
	 */
	protected int mCurrentPos = 0;
	protected Cursor mCursor = null;
	protected String mClassId;
	protected String keys = "";
	protected ImageView article_head_img_back;
	protected String imgUrl = "";
	protected TextView article_tv_count;
	protected LinearLayout article_linear_commitlist;
	protected SocializeListeners.SnsPostListener uSnsPostListener;
	protected String desc;
	protected ImageView imageShare;
	boolean isInvitation;
	/**
	 * Runs from 1 to 3 and is saved as 3 minus itself; fontResType records the stepping direction,
	 * 0 counting up and 1 counting down.
	 */
	int fontSetClickCount = 1;
	int fontResType = 0;

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout_* attributes from the XML are not applied.
		myView = inflater.inflate(R.layout.article_head, null);
		findViews();
		setOnClicks(imageShare, article_linear_commitlist,
				article_head_img_back);
		mCurrentPos = getArguments().getInt("index");
		mClassId = getArguments().getString("menuId");
		// Falls back to "1" when the type argument is null or empty; this value filters the
		// general article query.
		type = "1";
		if (getArguments().getString("type") != null
				&& !getArguments().getString("type").equals(""))
			type = getArguments().getString("type");
		else {
			type = "1";
		}
		mCurrentPos = getArguments().getInt("index");
		isInvitation = getArguments().getBoolean("isInvitation", true);
		// With the comment-list entry hidden, the share icon gets a 10 dp right margin in its
		// place.
		if (!isInvitation) {
			article_linear_commitlist.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageShare.getLayoutParams();
			lp.setMargins(0, 0, CommonHelper.dip2px(mActivity, 10), 0);
			imageShare.setLayoutParams(lp);
		}
		
		// The saved count defaults to 2, which gives 1 here; a saved 0 gives 3, so the next tap
		// steps down instead of up.
		fontSetClickCount = 3 - SharePreferenceHelper.getSharepreferenceInt(getActivity(), "set", "FontSizeClickCount", 2); 
		if (fontSetClickCount == 3) // 当fontSetClickCount = 3时，使用字体下
			fontResType = 1;
		
		fontSetResChange();

		initListLoader();
		return myView;
	}

	protected void findViews() {
		imageShare = (ImageView) myView.findViewById(R.id.article_img_share);
		article_head_img_back = (ImageView) myView
				.findViewById(R.id.article_head_img_back);
		article_tv_count = (TextView) myView.findViewById(R.id.article_tv_count);
		article_linear_commitlist = (LinearLayout) myView
				.findViewById(R.id.article_linear_commitlist);
	}

	protected void setOnClicks(View... views) {
		for (View mview : views)
			mview.setOnClickListener(this);
	}
	
	/**
	 * Each branch sets the ziti drawable, so the icon looks the same in either stepping direction.
	 */
	private void fontSetResChange() {
		switch (fontResType) {
		case 0:
			imageShare.setImageDrawable(getResources().getDrawable(R.drawable.ziti));
			break;
		case 1:
			imageShare.setImageDrawable(getResources().getDrawable(R.drawable.ziti));
			break;
		default:
			imageShare.setImageDrawable(getResources().getDrawable(R.drawable.ziti));
			break;
		}
	}
	/**
	 * Both keys get 3 minus the count: count 1 saves 2 (NORMAL), 2 saves 1 (LARGER), 3 saves 0
	 * (LARGEST); the second key is what onCreateViewSafe reads back.
	 */
	protected void FontSet() {
		SharePreferenceHelper.setSharepreferenceInt(getActivity(), "set", Contant.NewsBrowserFontSizePositionPrefKey, 3 - fontSetClickCount);
		SharePreferenceHelper.setSharepreferenceInt(getActivity(), "set", "FontSizeClickCount", 3 - fontSetClickCount);
	}
	/**
	 * Saved position 2 is the default and gives NORMAL; any value outside 0 to 3 also leaves
	 * NORMAL.
	 */
	protected void resetWebView(WebView wb) {
		int fontSizePos = SharePreferenceHelper.getSharepreferenceInt(getActivity(), "set", Contant.NewsBrowserFontSizePositionPrefKey, 2);
		WebSettings.TextSize t = WebSettings.TextSize.NORMAL;
		switch (fontSizePos) {
		case 0:
			t = WebSettings.TextSize.LARGEST;
			break;
		case 1:
			t = WebSettings.TextSize.LARGER;
			break;
		case 2:
			t = WebSettings.TextSize.NORMAL;
			break;
		case 3:
			t = WebSettings.TextSize.SMALLER;
			break;
		}
		wb.getSettings().setTextSize(t);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.article_head_img_back:
			getActivity().finish();
			break;
			
		case R.id.article_img_share:
			// Starting from count 1, taps go 2, then 3 (direction flips), then 2, then 1 (flips
			// back), so the text size cycles normal, larger, largest, larger, normal.
			if (fontResType == 0) {
				++fontSetClickCount;
				if (fontSetClickCount == 3)
					fontResType = 1;
			}
			else {
				--fontSetClickCount;
				if (fontSetClickCount == 1)
					fontResType = 0;
			}
			// Saved before the icon is refreshed, so pages opened later and resetWebView pick up
			// the new size.
			FontSet();
			fontSetResChange();
			break;
		case R.id.article_linear_commitlist:
			Intent mintent = new Intent();
			mintent.setClass(getActivity(), RListActivity.class);
			// articleid stays null until the loader has read the article row.
			mintent.putExtra("articleId", articleid);
			getActivity().startActivity(mintent);
			break;
		}
	}

    protected void configSso() {
        // Shares commonNews, which is null until the loader has finished.
        new ShareConfig(getActivity(),commonNews).shareNews();
    }

	@Override
	public void onResume() {

		super.onResume();
		initListLoader();
	}


	/**
	 * 判断当前分享渠道是否支持应用
	 */
	protected static boolean isWXAppInstalledAndSupported(IWXAPI api) {
		// Short-circuits: API support is queried only when the app is installed.
		System.out.println("isWXAppInstalledAndSupported=====");
		return api.isWXAppInstalled()
				&& api.isWXAppSupportAPI();
	}

	/**
	 * 初始化数据
	 */
	public void initListLoader() {

		// The fragment's own loader: the call on resume reuses the one from create, and it goes
		// with the fragment.
		getLoaderManager().initLoader(
				0,
				null,
				new LoaderManager.LoaderCallbacks<Cursor>() {
					@Override
					public Loader<Cursor> onCreateLoader(int id, Bundle args) {

						Loader<Cursor> cursorLoader = null;
						// mClassId comes from the menuId argument and must be non-null here. "-1"
						// loads favourites newest first by _id, "0" loads search results in
						// provider order, and any other id loads rows matching both menu id and
						// type.
						if (mClassId.equals("-1")) {

							cursorLoader = new CursorLoader(getActivity(),
									BAContentProvider.RES_Collect_URI, null,
									null, null, "_id desc");
						} else if (mClassId.equals("0")) {

							cursorLoader = new CursorLoader(getActivity(),
									BAContentProvider.RES_Search_URI, null,
									null, null, null);
						} else {

							cursorLoader = new CursorLoader(
									getActivity(),
									BAContentProvider.RES_URI,
									null,
									"menuId = ?  and type =?",
									new String[] { mClassId,type }, null);
						}

						return cursorLoader;
					}

					@Override
					public void onLoadFinished(Loader<Cursor> loader,
							Cursor cursor) {

						mCursor = cursor;
						// moveToPosition returns false when mCurrentPos lies outside the cursor;
						// the fields then keep their earlier values and the count text is left
						// unchanged.
						if (mCursor != null && !mCursor.isClosed()
								&& mCursor.moveToPosition(mCurrentPos)) {
							commonNews = CommonNewsUtils.getSingleNews(mCursor);
							articleid = mCursor.getString(mCursor
									.getColumnIndex("resId"));
							title = mCursor.getString(mCursor
									.getColumnIndex("resName"));
							num = mCursor.getInt(mCursor
									.getColumnIndex("replycount"));
							// remoteid and keys use getColumnIndexOrThrow, so the load throws if
							// either column is missing from the queried table, while the other
							// lookups use getColumnIndex.
							remoteId = mCursor.getString(mCursor
									.getColumnIndexOrThrow("remoteid"));
							keys = mCursor.getString(mCursor
									.getColumnIndexOrThrow("keys"));
							imgUrl = mCursor.getString(mCursor
									.getColumnIndex("imgUrl"));
							System.out.println("=====num=====" + num);
							article_tv_count.setText(num + "");

						}
					}

					@Override
					public void onLoaderReset(Loader<Cursor> loader) {

					}
				});
	}
}
