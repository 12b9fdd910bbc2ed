/*
 * Supplies shared screen behaviour for activities built on UIBaseActivity00001: wiring the header
 * bar's back and home buttons, toggling an optional progress bar, routing fragment changes into
 * the R.id.simple_fragment container, and showing toasts and alert dialogs. A Handler turns a
 * message carrying an update URL and description into an UpdateManager check on the thread that
 * created the activity. onResume and onPause report each visible period to AnalyticsAgent in
 * matching pairs. initHead looks up header views by id, so it must run after a layout containing
 * those ids is set, or the lookups return null.
 */
package com.calvivio.lndangzheng;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.olive.component.analytics.AnalyticsAgent;
import com.calvivio.dangzheng.UIBaseActivity00001;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.thread.CheckVersionRunnbale;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.utils.UpdateManager;

import java.util.Map;

public class UINineBaseActivity extends UIBaseActivity00001 {

	/**
	 * Stays null unless a subclass assigns it, and until then showProgress and dismissProgress do
	 * nothing.
	 */
	protected ProgressBar mProgressBar = null;
	protected ImageView mImageBack = null;
	protected TextView mActivityTitle = null;
	protected ImageView mImageHome = null;
	protected HandyView handyView;

	protected LinearLayout ll_load, ll_pb;
	protected ImageView img_divide;

	CheckVersionRunnbale check;
	//版本自动更新
	private UpdateManager mUpdateManager;

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs the activity, normally the main thread, and UpdateManager is created there.
	 */
	protected Handler mListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only what == 1 is handled, and any other value is ignored. obj must be a Map with
			// non-null "url" and "desc" entries, since calling toString on a missing entry throws
			// NullPointerException.
			if (msg.what == 1) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// Each such message builds a new UpdateManager that replaces the previous one.
				mUpdateManager = new UpdateManager(UINineBaseActivity.this,
						map.get("url").toString(), map.get("desc").toString());
				mUpdateManager.checkUpdateInfo();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void initHead(int choice) {
		View headView = findViewById(R.id.layout_yx_head);
		headView.setBackgroundColor(Color.parseColor("#f9f9f9"));
		mTop_main_text = (TextView) findViewById(R.id.textBack);
		mImageBack = (ImageView) findViewById(R.id.back);
		TextView texttq = (TextView) findViewById(R.id.texttq);
		texttq.setVisibility(View.GONE);
		mImageHome = (ImageView) findViewById(R.id.home);
		mImageHome.setVisibility(View.GONE);
		// The home view is hidden and its listener does nothing, so a subclass that shows it must
		// also set its own listener.
		mImageHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		// This drawable comes from the com.calvivio.dz resource package, not this app's R.
		mImageBack.setImageResource(com.calvivio.dz.R.drawable.blue_back_arrow);
		mImageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Unlike the int overload, this keeps the layout's own header background, uses this app's
	 * back_arrows drawable, and writes choice into the title text view.
	 */
	public void initHead(String choice) {
		findViewById(R.id.layout_yx_head);

		mTop_main_text = (TextView) findViewById(R.id.textBack);
		mImageBack = (ImageView) findViewById(R.id.back);


		TextView texttq = (TextView) findViewById(R.id.texttq);
		texttq.setVisibility(View.GONE);
		mImageHome = (ImageView) findViewById(R.id.home);
		mImageHome.setVisibility(View.GONE);
		mImageHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		mImageBack.setImageResource(R.drawable.back_arrows);

		mImageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				finish();
			}
		});
		// mTop_main_text is the inherited field assigned a few lines above, and choice is passed
		// to setText unchanged.
		mTop_main_text.setText(choice);

	}

	@Override
	protected void showProgress() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	protected void dismissProgress() {
		if (mProgressBar != null) {
			// INVISIBLE keeps the bar's layout space, so surrounding views do not shift when
			// progress toggles.
			mProgressBar.setVisibility(View.INVISIBLE);

		}
	}

	@Override
	public void changeFragment(Fragment f) {
		// Both this and changeFragmentForClearTop pass false as the third argument, while
		// initFragment passes true, and all three target the same container.
		changeFragment(f, R.id.simple_fragment, false);
	}

	public void changeFragmentForClearTop(Fragment f) {
		changeFragment(f, R.id.simple_fragment, false);
	}

	@Override
	public void initFragment(Fragment f) {
		changeFragment(f, R.id.simple_fragment, true);
	}

	@Override
	protected void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	protected void initComponent() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call below, so the analytics agent sees a pause after every
		// resume.
		AnalyticsAgent.onPause(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(mContext);
	}

	@Override
	public void showToast(int msg) {
		// Here msg is a string resource id, not a number to print, and the application context is
		// used instead of mContext.
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showAlertDialog(String msg) {
		AlertDialog.Builder b = new  Builder(mContext);

		// This is a single-button dialog, and its button only dismisses it.
		b.setTitle("提示").setMessage(msg)
		.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		}).create().show();
	}

	public void showAlertDialog(String msg, OnClickListener click) {
		AlertDialog.Builder b = new Builder(mContext);

		// The cancel button is fixed to a plain dismiss, while click handles the confirm button.
		b.setTitle("提示").setMessage(msg)
		.setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		}).setPositiveButton("确定", click).create().show();
	}

	@Override
	public void showAlertDialog(String msg, String okMsg, String cancelMsg,
			OnClickListener okClick, OnClickListener cancelClick) {
		AlertDialog.Builder b = new AlertDialog.Builder(mContext);
		// Either listener may be null, in which case AlertDialog.Builder still closes the dialog
		// when that button is tapped.
		b.setTitle("提示").setMessage(msg)
		.setNegativeButton(cancelMsg, cancelClick)
		.setPositiveButton(okMsg, okClick).create().show();
	}

	public void showAlertDialog(String msg, String okMsg, String midMsg,
			String cancelMsg, OnClickListener okClick, OnClickListener midClick,
			OnClickListener cancelClick) {
		AlertDialog.Builder b = new AlertDialog.Builder(mContext);
		// The neutral, negative and positive buttons take midMsg, cancelMsg and okMsg with their
		// matching listeners.
		b.setTitle("提示").setMessage(msg).setNeutralButton(midMsg, midClick)
		.setNegativeButton(cancelMsg, cancelClick)
		.setPositiveButton(okMsg, okClick).create().show();
	}

}
