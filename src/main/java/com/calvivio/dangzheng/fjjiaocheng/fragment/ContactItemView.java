/*
 * Binds three special views in rows of a SimpleCursorAdapter: a share button, a comment-list link
 * and a type icon. It returns false for any other view, so the adapter binds those in its default
 * way.
 */
package com.calvivio.dangzheng.fjjiaocheng.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;

import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.app.RListActivity;
import com.calvivio.dangzheng.uitls.CommonNewsUtils;
import com.calvivio.lndangzheng.utils.ShareConfig;

class ContactItemView implements  SimpleCursorAdapter.ViewBinder{
	private Context context;
	public ContactItemView(Context context) {
		this.context = context;
	}
	@Override
	public boolean setViewValue(View view, final Cursor cursor, int columnIndex) {
		boolean isHandle = false;
		if(view.getId() == R.id.article_img_share){
			view.setOnClickListener(new View.OnClickListener() {
				// Built when the row is bound, not when it is clicked, because by click time the
				// shared cursor points at another row.
				private CommonNews commonNews = CommonNewsUtils.getSingleNews(cursor);
				@Override
				public void onClick(View v) {
			        // The stored context must be an Activity, or this cast fails on click.
			        new ShareConfig((Activity) ContactItemView.this.context, commonNews).shareNews();
				}
			});
			isHandle = true;
			//点击进入评论列表
		}else if(view.getId() == R.id.article_linear_commitlist){
			view.setOnClickListener(new View.OnClickListener() {
				// Read at bind time for the same reason: a click later must still open the
				// comments of this row.
				String articleids = cursor.getString(cursor.getColumnIndex("resId"));
				
				@Override
				public void onClick(View v) {
					Intent mintent = new Intent();
					mintent.setClass(context, RListActivity.class);
					mintent.putExtra("articleId", articleids);
					context.startActivity(mintent);
				}
			});
			isHandle = true;
			
		}else if(view.getId() == R.id.article_img_type){
			String type = cursor.getString(cursor.getColumnIndex("types"));
			// Only types "1", "2" and "6" set an image; any other value leaves whatever the
			// recycled view showed before.
			if("1".equals(type)){
				((ImageView)view).setImageResource(R.color.white);
			}else if("2".equals(type)){
				((ImageView)view).setImageResource(R.color.white);
			}else if("6".equals(type)){
				((ImageView)view).setImageResource(R.color.white);
			}
			isHandle = true;
		}
		return isHandle;
	}
	
}
