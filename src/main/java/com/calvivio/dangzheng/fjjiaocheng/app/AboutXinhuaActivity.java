/*
 * Shows a page with a fixed title and a back arrow that finishes the activity. Its body is filled
 * with a fragment that FragmentFactory builds for type "98", given a fixed web address under the
 * key url.
 */
package com.calvivio.dangzheng.fjjiaocheng.app;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.lndangzheng.BaseActivity;

/**
 * Title:AboutXinhuaActivity Description:新华发布
 */
public class AboutXinhuaActivity extends BaseActivity {

	LinearLayout simple_fragment;

	FrameLayout yx_head;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.position_aityall);
		simple_fragment = (LinearLayout) findViewById(R.id.simple_fragment);
		yx_head = (FrameLayout) findViewById(R.id.layout_yx_head);
		textView = (TextView) findViewById(R.id.textBack);
		textView.setText("新华发布");
		// textView and backBtn are inherited fields, assigned here from this layout's views.
		backBtn = (ImageView) findViewById(R.id.back);
		backBtn.setImageResource(R.drawable.ic_back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AboutXinhuaActivity.this.finish();
			}
		});

		Bundle bundles = new Bundle();
		bundles.putString("url", "http://xhpfm.mobile.zhongguowangshi.com:8091/app/index.html?from=singlemessage&isappinstalled=0");
		initFragment(FragmentFactory.getInstance().createFragment(this, "98", bundles));

	}

}
