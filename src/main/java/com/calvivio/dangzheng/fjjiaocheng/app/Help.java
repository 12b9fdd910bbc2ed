/*
 * Shows the help screen as a fixed layout; it does nothing beyond inflating that layout.
 */
package com.calvivio.dangzheng.fjjiaocheng.app;

import android.os.Bundle;

import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.lndangzheng.BaseActivity;

/**
 * 使用指导：静态页面。
 */
public class Help extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
