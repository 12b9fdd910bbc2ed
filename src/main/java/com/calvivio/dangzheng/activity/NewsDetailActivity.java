package com.calvivio.dangzheng.activity;

import android.os.Bundle;

import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.lndangzheng.UINineBaseActivity;

/**
 * Detail of a list's article: the fragment for "typeid" (9901 an article with its head, 98 a web
 * page), reading the row at "index" of the column "columnid".
 */
public class NewsDetailActivity extends UINineBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.position_aityall);
		Bundle bundle = getIntent().getExtras();
		initHead(bundle.getString("columnname"));
		String typeid = bundle.getString("typeid");

		Bundle bundles = new Bundle();
		bundles.putString("menuId", bundle.getString("columnid"));
		bundles.putInt("index", bundle.getInt("index"));
		bundles.putString("type", bundle.getString("type"));
		bundles.putString("url", bundle.getString("url"));
		bundles.putBoolean("isInvitation", true);
		initFragment(FragmentFactory.getInstance().createFragment(mContext, typeid, bundles));
		if ("9901".equals(typeid)) {
			changeFragment(FragmentFactory.getInstance().createFragment(mContext, "9902", bundles),
					R.id.layout_yx_head, false);
		}
	}
}
