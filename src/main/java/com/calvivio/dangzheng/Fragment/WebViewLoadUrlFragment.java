package com.calvivio.dangzheng.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvivio.dangzheng.fjjiaocheng.R;

/**
 * Shows the page of the "url" argument; links open inside the same WebView.
 */
public class WebViewLoadUrlFragment extends BaseFragment {

	protected WebView webView;
	private boolean zoomEnable = false;

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, container, false);
		webView = (WebView) view.findViewById(R.id.wv_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a client set, a clicked link loads here instead of in a browser.
		webView.setWebViewClient(new WebViewClient());
		setZoomEnable(zoomEnable);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		webView.loadUrl(getArguments().getString("url"));
	}

	/**
	 * May be called before the view exists; the setting is applied when it is built.
	 */
	public void setZoomEnable(boolean enable) {
		zoomEnable = enable;
		if (webView != null) {
			webView.getSettings().setSupportZoom(enable);
			webView.getSettings().setBuiltInZoomControls(enable);
		}
	}
}
