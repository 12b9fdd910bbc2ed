/*
 * Shows the about_we layout when created and adds no behavior of its own.
 */
package com.calvivio.dangzheng.fjjiaocheng.app;

import android.os.Bundle;

import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.lndangzheng.BaseActivity;

/**
 * Title:AboutWeActivity Description:关于我们
 */
public class AboutWeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.about_we);

	}

}
