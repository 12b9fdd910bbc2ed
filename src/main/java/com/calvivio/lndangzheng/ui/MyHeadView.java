/*
 * A header bar view with a left image, a title text and a right image, inflated from layout_head
 * into itself. By default the left image closes the hosting activity with a zoom transition. The
 * setters replace the images, listeners, colours and visibility.
 */
package com.calvivio.lndangzheng.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.dangzheng.fjjiaocheng.R;

public class MyHeadView extends LinearLayout {
	private View view;
	private RelativeLayout layout;
	private ImageView head_left;
	private TextView head_middle;
	private ImageView head_right;

	/**
	 * This constructor inflates nothing, so every setter below throws on its null view when it is
	 * used.
	 */
	public MyHeadView(Context context) {
		super(context);
	}

	public MyHeadView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_head, this);
		layout = (RelativeLayout) view.findViewById(R.id.layout_head);
		head_left = (ImageView) view.findViewById(R.id.iv_head_left);

		// The handler casts context to Activity, so the view must be created with an activity
		// context for this click to work.
		head_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
			}
		});

		// Inflating with this as root adds the layout as children, so lookups from this find the
		// same views as lookups from view.
		head_middle = (TextView) findViewById(R.id.tv_head_title);
		head_right = (ImageView) findViewById(R.id.iv_head_right);
	}


	public void setLefImageResource(int resId) {
		head_left.setImageResource(resId);
	}

	public void setTitle(String title) {
		head_middle.setText(title);
	}
	public void setRightImageResource(int resId) {
		head_right.setImageResource(resId);
	}
	/**
	 * Replaces the default finish-and-animate listener.
	 */
	public void setLeftOnClickListener(View.OnClickListener listener) {
		head_left.setOnClickListener(listener);
	}
	public void setRightOnClickListener(View.OnClickListener listener) {
		head_right.setOnClickListener(listener);
	}
	@Override
	public void setBackgroundColor(int color) {
		layout.setBackgroundColor(color);
	}
	public void setLeftVisibility(int visibility){
		head_left.setVisibility(visibility);
	}
	public void setRightVisibility(int visibility){
		head_right.setVisibility(visibility);
	}
	public void setMiddleTextColor(int color){
		head_middle.setTextColor(color);
	}

}
