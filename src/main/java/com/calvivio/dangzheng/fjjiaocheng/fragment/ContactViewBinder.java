/*
 * Binds a column row of a SimpleCursorAdapter from the "columnName" and "imgUrl" columns. It sets
 * the title text in white and loads the icon through the shared ImageLoader, with a placeholder
 * until the image arrives or when there is no URL.
 */
package com.calvivio.dangzheng.fjjiaocheng.fragment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.SharePreferenceHelper;
import com.olive.tools.android.imageloader.ImageLoader;
import com.calvivio.dangzheng.fjjiaocheng.R;

class ContactViewBinder implements SimpleCursorAdapter.ViewBinder {
	Context mcontext;

	public ContactViewBinder(Context context) {
		this.mcontext = context;
	}

	@Override
	public boolean setViewValue(final View v, Cursor cursor, int columnIndex) {
		// The stored position is read from preferences on every bind and compared with the
		// cursor's current row.
		int oposition = SharePreferenceHelper.getSharepreferenceInt(mcontext,
				"beian", "left_position");
		int mposition = cursor.getPosition();
		boolean isHandle = false;
		View tv = v.findViewById(R.id.item_left_title);
		final View tvimg = v.findViewById(R.id.item_left_img);

		// The view passed in must contain both child ids (findViewById also matches the view
		// itself); otherwise false is returned and the adapter binds the column in its default
		// way.
		if (tv != null && tvimg != null) {
			if (oposition == mposition) {
				((LinearLayout) tv.getParent())
				.setBackgroundDrawable(null);
			} else {
				((LinearLayout) tv.getParent())
						.setBackgroundDrawable(null);
			}
			((TextView) tv).setTextColor(mcontext.getResources().getColor(
					R.color.white));

			((TextView) tv).setText(cursor.getString(cursor
					.getColumnIndex("columnName")));
			final String imageUrl = cursor.getString(cursor
					.getColumnIndex("imgUrl"));
			if (imageUrl != null && !imageUrl.equals("")) {
				// The URL tag marks which image this view is waiting for; a recycled view gets a
				// new tag, so for an old URL the callback's findViewWithTag finds nothing and a
				// late image is not drawn into the wrong row.
				tvimg.setTag(imageUrl);
				Drawable cache = ImageLoader.getInstance().loadData(imageUrl,
						new AsyncLoader.LoadDataCallback<Drawable>() {

							@Override
							public void dataLoaded(String url,
									Drawable imageDrawable) {
								ImageView imageViewByTag = (ImageView) tvimg
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null
										&& imageDrawable != null) {
									imageViewByTag
											.setImageDrawable(imageDrawable);
								}
							}

						}, 50, 50);
				// A cached drawable is shown at once; otherwise the placeholder stays until
				// dataLoaded replaces it.
				if (cache != null)
					((ImageView) tvimg).setImageDrawable(cache);
				else
					((ImageView) tvimg)
							.setImageResource(R.drawable.yx_colum_mo);
			} else {
				((ImageView) tvimg).setImageResource(R.drawable.yx_colum_mo);
			}

			isHandle = true;
		}
		return isHandle;
	}

}
