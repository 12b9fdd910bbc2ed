/*
 * Looks up an article's image address before the parent screen starts, and passes it on through
 * the intent.
 */
package com.calvivio.dangzheng.fjjiaocheng.app;

import android.database.Cursor;
import android.os.Bundle;

import com.calvivio.dangzheng.fjjiaocheng.dao.BAContentProvider;

/**
 * 图片新闻预览：按 resid 从栏目表（columnid 为 "0" 时从搜索表）取出文章的图片地址，交给 PreviewImageActivity 显示。
 */
public class PreviewImageNewsActivity extends PreviewImageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Cursor c = getContentResolver().query("0".equals(getIntent().getStringExtra("columnid"))
				? BAContentProvider.RES_Search_URI : BAContentProvider.RES_URI, null, "resId = ?",
				new String[] { getIntent().getStringExtra("resid") }, null);
		// When no row matches, the logo extra is left as the caller set it.
		if (c.moveToFirst()) {
			getIntent().putExtra("logo", c.getString(c.getColumnIndex("imgUrl")));
		}
		c.close();
		getIntent().putExtra("OnlyPreview", true);
		// The parent's onCreate runs last, so it sees the extras added above.
		super.onCreate(savedInstanceState);
	}
}
