/*
 * Binds search-result rows of a SimpleCursorAdapter: the title, source and date text from their
 * columns, and an image that is shown only when "keys" is "V".
 */
package com.calvivio.dangzheng.fjjiaocheng.fragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.TextView;

import com.calvivio.dangzheng.fjjiaocheng.R;

class ContactViewBinder1 implements SimpleCursorAdapter.ViewBinder {
	Context mcontext;

	public ContactViewBinder1(Context context) {
		this.mcontext = context;
	}

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		// Always true, so the adapter never applies its default binding, and any view id not in
		// the switch stays as inflated or as last recycled.
		boolean isHandle = true;
		// Read before the switch, so it is read on every call, for every view in the row.
		final String typeid = cursor.getString(cursor
				.getColumnIndex("keys"));
		switch (view.getId()) {
		case R.id.item0225_tv_title:
			String resName = cursor.getString(cursor.getColumnIndex("resName"));
			((TextView) view).setText(resName);
			break;
			
		case R.id.item0225_img:
			// The "keys" value must not be null here. A non-"V" value hides the image and "V"
			// shows it, so a recycled row is set either way.
			if(!typeid.equals("V")){
				view.setVisibility(View.GONE);
			}else{
				view.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.item0225_tv_source:
			String Source = cursor.getString(cursor
					.getColumnIndex("Source"));
			((TextView) view).setText(Source);

			break;
		case R.id.item0225_tv_date:
			String publishDate = cursor.getString(cursor
					.getColumnIndex("publishDate"));
			((TextView) view).setText(publishDate);

			break;
			
		}
		return isHandle;
		}

}
