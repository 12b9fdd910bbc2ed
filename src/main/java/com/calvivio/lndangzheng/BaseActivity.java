package com.calvivio.lndangzheng;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Base of the app's plain screens: a title text and a back button its subclasses look up.
 */
public class BaseActivity extends UINineBaseActivity {

	protected TextView textView;
	protected ImageView backBtn;

	public void showToastShort(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
}
