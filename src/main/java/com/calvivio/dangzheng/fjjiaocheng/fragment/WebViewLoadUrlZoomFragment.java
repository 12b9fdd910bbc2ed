/*
 * Web page fragment that turns zooming on before calling the parent's onActivityCreated.
 */
package com.calvivio.dangzheng.fjjiaocheng.fragment;

import android.os.Bundle;

import com.calvivio.dangzheng.Fragment.WebViewLoadUrlFragment;

public class WebViewLoadUrlZoomFragment extends WebViewLoadUrlFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setZoomEnable(true);
		super.onActivityCreated(savedInstanceState);
	}
}
