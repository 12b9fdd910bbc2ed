/*
 * Offers an app update and installs it. checkUpdateInfo shows the offer; accepting it opens a
 * non-cancelable progress dialog and downloads apkUrl on a new thread into update.apk in the cache
 * directory. That thread reports progress, completion or failure as messages to a handler bound to
 * the creating thread. The handler updates or dismisses the dialog and, on completion, asks the
 * system to install the file. The manager must be created on a thread with a looper, normally the
 * main one.
 */
package com.calvivio.lndangzheng.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.olive.tools.android.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示框，下载安装包到缓存目录后交给系统安装
 */
public class UpdateManager {

	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	private Context mContext;
	private String apkUrl;
	private String updateMsg;
	private ProgressDialog mProgressDialog;
	private File apkFile;

	/**
	 * Created on the thread that builds the manager, so only that thread touches the dialog while
	 * the download thread just sends messages.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgressDialog.setProgress(msg.arg1);
				break;
			case DOWN_OVER:
				mProgressDialog.dismiss();
				installApk();
				break;
			case DOWN_FAIL:
				mProgressDialog.dismiss();
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public UpdateManager(Context context, String url, String desc) {
		mContext = context;
		apkUrl = url;
		updateMsg = desc;
	}

	/** 提示有新版本 */
	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新").setMessage(updateMsg)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	private void showDownloadDialog() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle("软件版本更新");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		apkFile = new File(StorageUtils.getCacheDirectory(mContext), "update.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					// This is -1 when the server sends no length; then no progress messages are
					// sent, and the bar stays at 0 until the download ends.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[4096];
					int count = 0;
					int numread;
					while ((numread = is.read(buf)) != -1) {
						fos.write(buf, 0, numread);
						count += numread;
						if (length > 0) {
							// count * 100L is computed as a long so large files cannot overflow an
							// int; for example, 512000 of 2048000 bytes gives 25.
							mHandler.obtainMessage(DOWN_UPDATE, (int) (count * 100L / length), 0).sendToTarget();
						}
					}
					fos.close();
					is.close();
					mHandler.sendEmptyMessage(DOWN_OVER);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(DOWN_FAIL);
				}
			}
		}).start();
	}

	/** 安装下载的安装包 */
	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The downloaded file is handed to the system package installer as a file URI.
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
