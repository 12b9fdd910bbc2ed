/*
 * A non-cancelable dialog with a title, a message and up to two buttons, built from
 * my_dialog_layout when the dialog is first created. Its views exist only after onCreate runs, so
 * the text and button setters need the dialog to have been shown first.
 */
package com.calvivio.lndangzheng.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.olive.tools.android.CommonHelper;
import com.calvivio.dangzheng.fjjiaocheng.R;

public class MyDialog extends Dialog{
	private TextView titleTextView;
	private TextView contentView;
	private Button submitBtn;
	private Button cancleBtn;
    private Context context;
	
	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(context).inflate(R.layout.my_dialog_layout, null);
		titleTextView = (TextView) v.findViewById(R.id.titleTextView);
		contentView = (TextView) v.findViewById(R.id.contentTextView);
		submitBtn = (Button) v.findViewById(R.id.submitBtn);
		cancleBtn = (Button) v.findViewById(R.id.cancleBtn);
		
		// Title and message widths are 80% of the screen width that CommonHelper reports, so for
		// example a width of 1080 gives 864 pixels.
		int width = CommonHelper.getScreenSize(context).width();
		titleTextView.setWidth((int) (width *0.8));
		contentView.setWidth((int) (width * 0.8));
		
		setContentView(v);
		// Back presses do not close the dialog, so a button listener has to call dismiss.
		setCancelable(false);
	}
	
	/**
	 * The text is dropped without error if this runs before onCreate, while contentView is still
	 * null.
	 */
	public void setText(String msg){
		if(contentView != null){
			contentView.setText(msg);
		}
	}
	
	public void setTitleText(String title){
		if(titleTextView != null){
			titleTextView.setText(title);
		}
	}
	
	/**
	 * Unlike setText, this has no null guard and throws if called before onCreate. A null right
	 * listener gives the cancel button a plain dismiss.
	 */
	public void setBtnOnClick(View.OnClickListener listenerLeft,View.OnClickListener listenerRight){
		submitBtn.setOnClickListener(listenerLeft);
		if(listenerRight == null){
			cancleBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}else{
			cancleBtn.setOnClickListener(listenerRight);
		}
	}
	
	public void setBtnText(String textLeft,String textRight){
		// A null or empty label hides that button instead of showing it blank.
		if(textLeft == null || textLeft.equals("")){
			submitBtn.setVisibility(View.GONE);
		}else{
			submitBtn.setText(textLeft);
			submitBtn.setVisibility(View.VISIBLE);
		}
		if(textRight == null || textRight.equals("")){
			cancleBtn.setVisibility(View.GONE);
		}else{
			cancleBtn.setText(textRight);
			cancleBtn.setVisibility(View.VISIBLE);
		}
	}
}
