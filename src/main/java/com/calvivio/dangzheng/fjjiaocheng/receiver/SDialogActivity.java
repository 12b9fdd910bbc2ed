/*
 * Shows a two-button dialog for a pushed article taken from the "news" extra. The first button
 * opens PushMessageActivity with the same article, the second only closes the dialog, and both
 * finish the activity, so it exists only to host the dialog.
 */
package com.calvivio.dangzheng.fjjiaocheng.receiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.app.PushMessageActivity;
import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.lndangzheng.ui.MyDialog;

public class SDialogActivity extends Activity {
	private CommonNews news;
	private String ArticleID; // 文章Id
	private String category; // 文章类型
	private String MenuID; // 系统栏目
	private String MenuName;
	int position;
	private int Id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		ArticleID = intent.getStringExtra("ArticleID");
		category = intent.getStringExtra("category");
		MenuID = intent.getStringExtra("MenuID");
		MenuName = intent.getStringExtra("MenuName");
		// The launching intent must carry extras holding a CommonNews under "news", as PushService
		// provides.
		news = (CommonNews) getIntent().getExtras().get("news");
		showMyDialog();
	}

	private void showMyDialog() {
		try {
			// The app name becomes the dialog title.
			String title = Settings.getInstance().APP_NAME;
			// 自定义对话框
			final MyDialog dialog = new MyDialog(this, R.style.MyDialog);
			dialog.show();
			dialog.setTitleText(title);
			// If news is null this throws; the catch below then finishes the activity.
			dialog.setText(news.getArtName());
			dialog.setBtnText("现在查看", "以后再说");
			// 按钮的处理

			dialog.setBtnOnClick(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (news != null) {
						Intent intent = new Intent(getApplicationContext(),
								PushMessageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("news", news);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					dialog.dismiss();
					// Finishing on both buttons keeps this dialog-only activity out of the back
					// stack.
					finish();
				}
			}, new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});

		} catch (Exception e) {
			// Any failure while building the dialog prints a message and closes the activity, so
			// nothing is left on screen.
			System.out.println("sd:error:"+e.getMessage());
			finish();
		}

	}

	
}
