/*
 * Builds a title bar by inflating handy_view into itself and looking up its four text views once
 * in the constructor. Each setter then changes the text, colour, visibility, margin, background or
 * click handling of one of those views. The left view finishes the hosting activity until
 * setLeftViewOnClickListener replaces that listener. getRightView hands callers the right view for
 * anything the setters do not cover.
 */
package com.calvivio.dangzheng.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.dangzheng.fjjiaocheng.R;
import com.olive.tools.android.CommonHelper;

/**
 * Title bar inflated from handy_view: a left button, a title with a "down" subtitle under it, and
 * a right button showing text or a drawable.
 */
public class HandyView extends LinearLayout {
	private TextView leftView;
	private TextView middleView;
	private TextView downView;
	private TextView rightView;

	public HandyView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.handy_view, this);
		leftView = (TextView) findViewById(R.id.tv_head_left);
		middleView = (TextView) findViewById(R.id.tv_head_middle);
		downView = (TextView) findViewById(R.id.tv_head_down);
		rightView = (TextView) findViewById(R.id.tv_head_right);
		// By default the left button closes the host; context must be an Activity.
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
	}

	public void setMiddleViewText(String text) {
		middleView.setText(text);
	}

	public void setDownViewText(String text) {
		downView.setText(text);
	}

	public void setDownViewTextColor(int color) {
		downView.setTextColor(color);
	}

	public void setDownVisibility(int visibility) {
		downView.setVisibility(visibility);
	}

	/**
	 * margin is in dp.
	 */
	public void setLeftViewMarginLeft(int margin) {
		// The parent must lay out leftView with margin params, or this cast fails.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) leftView.getLayoutParams();
		// The dp value is converted to pixels for the current screen before it is stored.
		lp.leftMargin = CommonHelper.dip2px(getContext(), margin);
		// Setting the params again is what makes the view lay out with the new margin.
		leftView.setLayoutParams(lp);
	}

	public void setLeftViewOnClickListener(View.OnClickListener listener) {
		leftView.setOnClickListener(listener);
	}

	public void setRightViewText(String text) {
		rightView.setText(text);
	}

	public void setRightViewTextColor(int color) {
		rightView.setTextColor(color);
	}

	public void setRightViewBackgroundDrawable(Drawable drawable) {
		// This replaces the whole background; a null drawable removes it.
		rightView.setBackgroundDrawable(drawable);
	}

	public void setRightVisibility(int visibility) {
		rightView.setVisibility(visibility);
	}

	public void setRightViewOnClickListener(View.OnClickListener listener) {
		rightView.setOnClickListener(listener);
	}

	public TextView getRightView() {
		return rightView;
	}
}
