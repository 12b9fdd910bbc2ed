/*
 * Shows a title bar named by the columnname extra, and below it the fragment that the factory
 * picks for the typeid extra.
 */
package com.calvivio.dangzheng.fjjiaocheng.app;

import android.os.Bundle;

import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.BaseActivity;

/**
 * Shows the fragment of the "typeid" extra (9803 about page, 9904 collect list) under a title bar.
 */
public class ListShowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_show);
		handyView = (HandyView) findViewById(R.id.hv_handyview);
		handyView.setMiddleViewText(getIntent().getStringExtra("columnname"));
		// All of the intent's extras become the fragment's arguments, so the fragment reads the
		// same keys the caller put into the intent.
		initFragment(FragmentFactory.getInstance().createFragment(this,
				getIntent().getStringExtra("typeid"), getIntent().getExtras()));
	}
}
