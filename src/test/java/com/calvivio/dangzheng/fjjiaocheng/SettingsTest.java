/*
 * Covers the settings screen, ListShowActivity opened with typeid "0226", and what each of its
 * rows does. One test checks for a new version and installs the downloaded apk, or shows a toast
 * when the app is already newest. One clears the cache folder behind a dialog whose text changes
 * on a timer. Others cover the feedback form, the about page, share, the guide and the
 * saved-article list. settings() builds the screen, and click() follows a row to the activity it
 * starts, since most rows only send an intent.
 */
package com.calvivio.dangzheng.fjjiaocheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjjiaocheng.app.Help;
import com.calvivio.dangzheng.fjjiaocheng.app.ListShowActivity;
import com.calvivio.dangzheng.fjjiaocheng.app.NewsRedActivity;
import com.calvivio.dangzheng.fjjiaocheng.app.SetFeedbackActivity;
import com.calvivio.dangzheng.fjjiaocheng.dao.BAContentProvider;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

	private Activity settings() {
		// The "0226" typeid is what selects the settings page.
		Intent i = new Intent(app, ListShowActivity.class).putExtra("typeid", "0226").putExtra("columnname", "设置");
		return Robolectric.buildActivity(ListShowActivity.class, i).setup().get();
	}

	/**
	 * Clicks the view and polls until the application records a started activity. It then builds
	 * that activity's class by name, with the same intent, and runs setup. A started class that is
	 * not an Activity makes asSubclass throw.
	 */
	private Activity click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the lambda stores it in the
		// array for use after the wait.
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class),
				next[0]).setup().get();
	}

	@Test
	public void versionCheckUpdatesOrSaysNewest() throws Exception {
		Activity a = settings();
		assertEquals("1.0", ((TextView) a.findViewById(R.id.xianyou_set_tv_version)).getText().toString());
		a.findViewById(R.id.xianyou_set_linear_update).performClick();
		// ProgressDialog is itself an AlertDialog, so the wait goes on until the latest dialog is
		// some other kind: the result dialog that replaced the progress one.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message must be the Introduce text of the first version record.
		assertEquals(server.data.get("version").get(0).get("Introduce"),
				((TextView) d.findViewById(android.R.id.message)).getText().toString());
		// Accepting downloads update.apk into the cache folder and starts a view intent for it
		// with the package-archive type. Its size must equal the served app_v2.apk.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		File apk = new File(app.getCacheDir(), "update.apk");
		assertEquals(Intent.ACTION_VIEW, next[0].getAction());
		assertEquals("application/vnd.android.package-archive", next[0].getType());
		assertEquals(Uri.fromFile(apk), next[0].getData());
		assertEquals(Files.size(Paths.get("stubs/server/files/app_v2.apk")), apk.length());

		// After the server's Version field is changed to "1", the same row must end with the
		// "already newest" toast instead of a dialog.
		server.data.get("version").get(0).put("Version", "1");
		a.findViewById(R.id.xianyou_set_linear_update).performClick();
		waitFor(() -> "当前已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void clearCacheEmptiesTheCachePath() throws Exception {
		Activity a = settings();
		// A 100-byte file placed two levels below CachePath checks that the clearing is recursive.
		File f = new File(app.getCacheDir(), "CachePath/img/a.jpg");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[100]);
		a.findViewById(R.id.xianyou_set_linear_clear).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		TextView text = (TextView) d.findViewById(R.id.tv_clean);
		// The deletion is already done when the click returns. CachePath itself is kept, since
		// list() must not return null.
		assertFalse(f.exists());
		assertEquals(0, new File(app.getCacheDir(), "CachePath").list().length);
		assertEquals("清理中...", text.getText().toString());
		// idleFor advances the main looper's clock. After 3 seconds the text reads "清理完成", and
		// after 1 more second the dialog is gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("清理完成", text.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(d.isShowing());
	}

	@Test
	public void feedbackIsRefusedEmptyAndSentFilled() throws Exception {
		Activity f = click(settings(), R.id.xianyou_set_linear_feedback);
		assertTrue(f instanceof SetFeedbackActivity);
		f.findViewById(R.id.feedback_btn_submit).performClick();
		// Empty contents are refused with a toast; the count of one feedback entry checked later
		// shows that nothing was sent here.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) f.findViewById(R.id.feedback_et_content)).setText("希望增加天气栏目");
		((EditText) f.findViewById(R.id.feedback_et_contact)).setText("13800000000");
		f.findViewById(R.id.feedback_btn_submit).performClick();
		// The activity finishes only after the filled form has been sent.
		waitFor(f::isFinishing);
		assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.feedback.size());
		assertEquals("希望增加天气栏目", server.feedback.get(0).get("Contents"));
		assertEquals("13800000000", server.feedback.get(0).get("Contact"));
	}

	@Test
	public void aboutShareAndGuide() throws Exception {
		Activity a = settings();
		Activity about = click(a, R.id.xianyou_set_linear_about);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_head_middle)).getText().toString());
		// The about page loads the about URL for area 350902 into its web view.
		assertEquals("http://app.service.example/app/aboutus.aspx?areaid=350902",
				shadowOf((WebView) about.findViewById(R.id.wv_webview)).getLastLoadedUrl());
		a.findViewById(R.id.xianyou_set_linear_share).performClick();
		// Sharing fails at once with the -101 "not authorised" toast, so no wait is needed.
		assertEquals("分享失败[-101] 没有授权", ShadowToast.getTextOfLatestToast());
		Activity help = click(a, R.id.xianyou_set_linear_guide);
		assertTrue(help instanceof Help);
		assertTrue(texts(help.findViewById(android.R.id.content), View.NO_ID).contains("使用指导"));
	}

	@Test
	public void myCollectionDeletesInEditModeAndOpensArticles() throws Exception {
		// Two saved articles are inserted through the content provider before the list opens, so
		// the list reads them from the database.
		for (String id : new String[] { "1002", "1004" }) {
			ContentValues v = new ContentValues();
			v.put("resId", id);
			v.put("resName", "文章" + id);
			v.put("types", 1);
			v.put("ZType", 1);
			app.getContentResolver().insert(BAContentProvider.RES_Collect_URI, v);
		}
		Activity c = click(settings(), R.id.xianyou_set_linear_collect);
		ListView list = (ListView) c.findViewById(R.id.lv_listview);
		waitFor(() -> texts(list, R.id.item0225_tv_title).size() == 2);
		// The later insert, 1004, is listed first.
		assertEquals("文章1004", texts(list, R.id.item0225_tv_title).get(0));
		// Delete icons stay hidden until the header's right button turns on edit mode.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
		c.findViewById(R.id.tv_head_right).performClick();
		// Lets the list redraw its rows after edit mode is switched on.
		idle();
		View delete = list.getChildAt(0).findViewById(R.id.iv_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		waitFor(() -> texts(list, R.id.item0225_tv_title).size() == 1);
		assertEquals("文章1002", texts(list, R.id.item0225_tv_title).get(0));
		// The deletion must reach the provider's table, not only the list.
		assertEquals(1, app.getContentResolver().query(BAContentProvider.RES_Collect_URI, null, null, null, null).getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(NewsRedActivity.class.getName(), open.getComponent().getClassName());
		// An article from the saved list opens NewsRedActivity with column id "-1" and index 0.
		assertEquals("-1", open.getStringExtra("columnid"));
		assertEquals(0, open.getIntExtra("index", -1));
	}
}
