/*
 * Loads one article for a detail page. pageInit reads the position, column id and type from the
 * arguments, attaches a script bridge named "javaScript" to the WebView and starts a cursor
 * loader. The loader chooses collections, search results or a column's articles by column id, then
 * moves to mCurrentPos. It builds an HTML string from the title, source, date and body and calls
 * the subclass's bindData. findViews must run before pageInit, because pageInit uses mDetail1.
 */
package com.calvivio.dangzheng.fjjiaocheng.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.webkit.WebView;

import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.dao.BAContentProvider;

import java.util.Random;

/**
 * 文章正文：用 WebView 显示 mCurrentPos 行的文章，子类在 bindData 中刷新页面。
 */
public abstract class NewsDetailWebViewFragment extends ArticleHeadFragmen {
	protected View myview;
	protected WebView mDetail1;
	protected String html;
	protected boolean show1;
	protected JavaScript javaScript1;
	/**
	 * One loader per fragment, so the call from pageInit and the one from onResume share it.
	 */
	private int loaderId = new Random().nextInt();

	@Override
	protected void findViews() {
		mDetail1 = (WebView) myview.findViewById(R.id.article_webview);
	}

	protected void pageInit() {
		mCurrentPos = getArguments().getInt("index");
		mClassId = getArguments().getString("menuId");
		type = getArguments().getString("type");
		// A missing or empty type falls back to "1", which then filters the column query.
		if (type == null || type.equals(""))
			type = "1";
		javaScript1 = new JavaScript();
		mDetail1.addJavascriptInterface(javaScript1, "javaScript");
		resetWebView(mDetail1);
		show1 = true;
		initListLoader();
	}

	@Override
	public void initListLoader() {
		getActivity().getSupportLoaderManager().initLoader(loaderId, null,
				new LoaderManager.LoaderCallbacks<Cursor>() {
					@Override
					public Loader<Cursor> onCreateLoader(int id, Bundle args) {
						// The same rows as the head's loader: "-1" collections, "0" search results.
						if (mClassId.equals("-1"))
							return new CursorLoader(getActivity(), BAContentProvider.RES_Collect_URI,
									null, null, null, "_id desc");
						if (mClassId.equals("0"))
							return new CursorLoader(getActivity(), BAContentProvider.RES_Search_URI,
									null, null, null, null);
						return new CursorLoader(getActivity(), BAContentProvider.RES_URI, null,
								"menuId = ?  and type =?", new String[] { mClassId, type }, null);
					}

					@Override
					public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
						// A null cursor or a position past the end leaves html and mCursor
						// unchanged, and bindData is not called.
						if (cursor != null && cursor.moveToPosition(mCurrentPos)) {
							mCursor = cursor;
							// Example: title "A", source "S", date "D" and body "<p>x</p>" give
							// <h3>A</h3><p style="color:#888888">S D</p><p>x</p>; a null column
							// value is printed as "null".
							html = "<h3>" + cursor.getString(cursor.getColumnIndex("resName"))
									+ "</h3><p style=\"color:#888888\">"
									+ cursor.getString(cursor.getColumnIndex("Source")) + " "
									+ cursor.getString(cursor.getColumnIndex("publishDate")) + "</p>"
									+ cursor.getString(cursor.getColumnIndex("contents"));
							bindData(mCursor);
						}
					}

					@Override
					public void onLoaderReset(Loader<Cursor> loader) {
					}
				});
	}

	protected abstract void bindData(Cursor cursor);

	/**
	 * 页面脚本桥，持有当前文章的 cursor。
	 */
	protected class JavaScript {
		private Cursor cursor;

		public void setCursor(Cursor cursor) {
			this.cursor = cursor;
		}
	}
}
