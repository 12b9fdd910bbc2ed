/*
 * Builds the settings screen. Each row of the inflated layout routes through onClick to sharing
 * the app, clearing the CachePath directory, checking for a new version, or opening feedback, the
 * about page, favourites or the usage guide (whose row is hidden). The version check runs
 * CheckVersionRunnbale on a new thread, which reports back through mListHandler; the handler
 * closes the progress dialog and either starts UpdateManager or shows an up-to-date toast. The
 * cache clean and the version check share the progressDialog field, so the handler dismisses
 * whichever of the two dialogs was created last.
 */
package com.calvivio.dangzheng.fjjiaocheng.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.olive.tools.FileUtility;
import com.olive.tools.android.CommonHelper;
import com.olive.tools.android.StorageUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.contant.BaseContant;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.app.Help;
import com.calvivio.dangzheng.fjjiaocheng.app.ListShowActivity;
import com.calvivio.dangzheng.fjjiaocheng.app.SetFeedbackActivity;
import com.calvivio.dangzheng.fjjiaocheng.thread.CheckVersionRunnbale;
import com.calvivio.lndangzheng.utils.DZSettings;
import com.calvivio.lndangzheng.utils.ShareConfig;
import com.calvivio.lndangzheng.utils.UpdateManager;

import java.util.Map;

public class BeianSetFragment0226 extends BaseFragment implements android.view.View.OnClickListener {

	LinearLayout linear_guide;
	LinearLayout linear_about;
	LinearLayout linear_collect;
	LinearLayout linear_feedback;
	LinearLayout linear_update;
	LinearLayout linear_clear;
	LinearLayout linear_share;
	TextView tv_version;
	View myView;
	/**
	 * Holds the last started version-check runnable so that a new check can stop it first.
	 */
	CheckVersionRunnbale check;
	private UpdateManager mUpdateManager;
	String title;
	/**
	 * Filled once, on the first view creation.
	 */
	String CachePath = "";
	protected ProgressDialog progressDialog;

	/**
	 * Built without a Looper argument, so it is bound to the thread that creates the fragment, and
	 * the worker thread's results are handled there. what 1 must carry a map whose "url" and
	 * "desc" are non-null, because both are passed through toString; -1 shows a toast; any other
	 * value only closes the dialog.
	 */
	protected Handler mListHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;

				mUpdateManager = new UpdateManager(getActivity(), map.get(
						"url").toString(), map.get("desc").toString());
				// 检查软件更新
				mUpdateManager.checkUpdateInfo();

			} else if (msg.what == -1) {
				showToast("当前已经是最新版本！");

			}
		}
	};

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept in myView, so views, listeners and CachePath are set up once, and later
		// calls return the same view.
		if (myView == null) {
			myView = inflater.inflate(R.layout.xianyou_set_fragment, container, false);
			findViews();
			CachePath =StorageUtils.getOwnCacheDirectory(getActivity(), "/CachePath/").getPath();
		}
		return myView;
	}

	private void findViews() {

		linear_share = (LinearLayout) myView.findViewById(R.id.xianyou_set_linear_share);
		linear_clear = (LinearLayout) myView.findViewById(R.id.xianyou_set_linear_clear);
		linear_update = (LinearLayout) myView.findViewById(R.id.xianyou_set_linear_update);
		linear_feedback = (LinearLayout) myView.findViewById(R.id.xianyou_set_linear_feedback);
		linear_about = (LinearLayout) myView.findViewById(R.id.xianyou_set_linear_about);
		linear_guide = (LinearLayout) myView.findViewById(R.id.xianyou_set_linear_guide);
		// The guide row is hidden but still gets a click listener below.
		linear_guide.setVisibility(View.GONE);// 使用指导
		linear_collect = (LinearLayout) myView.findViewById(R.id.xianyou_set_linear_collect);
		tv_version = (TextView) myView.findViewById(R.id.xianyou_set_tv_version);
		// Shows the installed versionName.
		tv_version.setText(CommonHelper.getPackageInfo(getActivity()).versionName);
		setOnClicks(linear_share, linear_clear, linear_update, linear_feedback, linear_about, linear_guide,
				linear_collect);
	}

	private void setOnClicks(View... views) {

		for (View mview : views)
			mview.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xianyou_set_linear_share:// 分享
			configSso();
			break;
		case R.id.xianyou_set_linear_clear:// 清理缓存
			HcClean();
			break;
		case R.id.xianyou_set_linear_update:// 版本更新
			VersionUpdate();
			break;
		case R.id.xianyou_set_linear_feedback:// 意见反馈
			startActivity(new Intent(getActivity(), SetFeedbackActivity.class));
			break;
		case R.id.xianyou_set_linear_about:// 关于我们
			Intent mycollect = new Intent(getActivity(), ListShowActivity.class);
			mycollect.putExtra("columnname", "关于我们");
			mycollect.putExtra("menuId", "1");
			mycollect.putExtra("RemoteID", "1");
			mycollect.putExtra("typeid", "9803");
			// The page address is the configured app URL, then aboutus.aspx, with the area code as
			// the areaid query parameter.
			mycollect.putExtra("url", BaseContant.appurl + "aboutus.aspx?" + "areaid=" + DZSettings.getInstance().AREA_CODE);
			getActivity().startActivity(mycollect);
			break;
		case R.id.xianyou_set_linear_collect:// 我的收藏
			try {
				mycollect = new Intent(getActivity(), ListShowActivity.class);
				mycollect.putExtra("columnname", "我的收藏");
				mycollect.putExtra("typeid", "9904");
				getActivity().startActivity(mycollect);
			} catch (Exception e) {
			}

			break;
		case R.id.xianyou_set_linear_guide:// 使用指导
			startActivity(new Intent(getActivity(), Help.class));
			break;

		}

	}

	private void HcClean() {

		// Uses the CleanDialog style and is placed in the top-right corner, 100 px down.
		progressDialog = new ProgressDialog(getActivity(), R.style.CleanDialog);
		WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
		params.y = 100;// 设置你要显示的位置
		progressDialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
		progressDialog.getWindow().setAttributes(params);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		// Set after show(), because showing a ProgressDialog runs its onCreate, which installs the
		// default layout and would replace a view set earlier.
		progressDialog.setContentView(R.layout.cleanloading);
		final TextView clean_text = (TextView) progressDialog.findViewById(R.id.tv_clean);
		ImageView clean_img = (ImageView) progressDialog.findViewById(R.id.img_clean);
		clean_text.setText("清理中...");
		final AnimationDrawable animationDrawable = (AnimationDrawable) clean_img.getBackground();
		if (!animationDrawable.isRunning()) {
			animationDrawable.start();
		}
		// The delete runs synchronously on the UI thread before the timers are posted.
		FileUtility.delDir(CachePath, false);
		FileUtility.getFileSizeMB(CachePath);
		FileUtility.getFileSizeKB(CachePath);

		Handler handler = new Handler();
		// The "done" text appears 3 s later and the dialog closes 1 s after that, so it stays up
		// for 4 s however long the delete took.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				clean_text.setText("清理完成");
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {

						animationDrawable.stop();
						progressDialog.dismiss();
					}
				}, 1000);
			}
		}, 3000);

	}

	/**
	 * 分享
	 */
	private void configSso() {

        new ShareConfig(getActivity(),null).shareApp();


	}

	/**
	 * 判断当前分享渠道是否支持应用
	 */
	private static boolean isWXAppInstalledAndSupported(IWXAPI api) {

		// True only when both checks pass; the support check is skipped if the app is not
		// installed.
		return api.isWXAppInstalled()
				&& api.isWXAppSupportAPI();
	}

	private void VersionUpdate() {

		// The numeric version code as a decimal string, e.g. 12 becomes "12".
		String versionCode = String.valueOf(CommonHelper
				.getPackageInfo(getActivity()).versionCode);
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		// Set after show() for the same reason as in HcClean.
		progressDialog.setContentView(R.layout.loadingbar_p);
		TextView txt = (TextView) progressDialog.findViewById(R.id.textView1);
		txt.setText("版本检测中，请稍后...");

		// Asks any earlier check to stop before it is replaced.
		if (check != null)
			check.stop();

		// The result comes back through mListHandler, which also closes the dialog opened above.
		check = new CheckVersionRunnbale(mListHandler, getActivity(),
				CommonHelper.getMidNotSecret(getActivity()), versionCode);
		new Thread(check).start();
	}

}
