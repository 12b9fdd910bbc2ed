// Stand-in for the maker's com.olive.commonframework list adapter (not served by any registry).
package com.olive.commonframework.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.ImageView;

import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.imageloader.ImageLoader;

/** A SimpleCursorAdapter whose ImageView columns holding an http URL are loaded through ImageLoader. */
public class ECFSimpleCursorAdapter extends SimpleCursorAdapter {

	private final int imgWidth;
	private final int imgHeight;

	public ECFSimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags,
			String cacheDir, boolean useCache, int imgWidth, int imgHeight) {
		super(context, layout, c, from, to, flags);
		this.imgWidth = imgWidth;
		this.imgHeight = imgHeight;
	}

	@Override
	public void setViewImage(final ImageView v, final String value) {
		if (!value.startsWith("http")) {
			super.setViewImage(v, value);
			return;
		}
		// The tag ties the view to its URL, so a recycled row ignores a late image.
		v.setTag(value);
		Drawable d = ImageLoader.getInstance().loadData(value, new AsyncLoader.LoadDataCallback<Drawable>() {
			@Override
			public void dataLoaded(String key, Drawable data) {
				if (data != null && value.equals(v.getTag())) {
					v.setImageDrawable(data);
				}
			}
		}, imgWidth, imgHeight);
		if (d != null) {
			v.setImageDrawable(d);
		}
	}
}
