package com.calvivio.dangzheng.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base of the app's fragments: the host activity, toasts and a progress dialog.
 */
public abstract class BaseFragment extends Fragment {

	protected FragmentActivity mActivity;
	private ProgressDialog progressDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (FragmentActivity) activity;
	}

	/**
	 * Subclasses may hand back a view they built earlier; it is taken out of its old parent first.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = onCreateViewSafe(inflater, container, savedInstanceState);
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	public abstract View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	protected void showToast(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setMessage("加载中...");
		}
		progressDialog.show();
	}

	protected void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
