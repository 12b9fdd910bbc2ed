/*
 * Exercises the article detail page and the collected-article page. Each test first fills local
 * data, either with ResRunnable for column 1037 or by inserting collect rows through the content
 * provider. It then builds the page from an intent. open waits until the WebView got HTML holding
 * the expected body and the count view shows the expected number. The first test walks through the
 * page's buttons, the second leaves the page before the comment answer comes back, and the third
 * checks that head and body come from one collect row.
 */
package com.calvivio.dangzheng.fjjiaocheng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivio.dangzheng.activity.NewsDetailActivity;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dangzheng.fjjiaocheng.app.NewsRedActivity;
import com.calvivio.dangzheng.fjjiaocheng.app.RListActivity;
import com.calvivio.dangzheng.thread.ResRunnable;
import com.calvivio.lndangzheng.Contant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ArticlePageTest extends AppTestBase {

	@Test
	public void articlePageActs() throws Exception {
		// Runs on the test thread, so the column's articles are stored before the page opens and
		// looks them up.
		new ResRunnable(new Handler(), app, "1037", "", 1, 20).run();
		Intent i = new Intent(app, NewsDetailActivity.class).putExtra("columnname", "热点")
				.putExtra("columnid", "1037").putExtra("typeid", "9901").putExtra("type", "1").putExtra("index", 1);
		final Activity a = open(NewsDetailActivity.class, i, "种一棵", "2");
		final TextView goodnum = (TextView) a.findViewById(R.id.article_tv_goodnum);
		waitFor(() -> goodnum.getText().toString().equals("1"));

		// Each click on this button rewrites the font-size position preference. The values read
		// after four clicks are pinned as 1, 0, 1, 2, and -1 would mean the key was missing.
		int[] sizes = new int[4];
		for (int k = 0; k < 4; k++) {
			a.findViewById(R.id.article_img_share).performClick();
			sizes[k] = app.getSharedPreferences("set", 0).getInt(Contant.NewsBrowserFontSizePositionPrefKey, -1);
		}
		assertArrayEquals(new int[] { 1, 0, 1, 2 }, sizes);

		// Collect toggles. The first click inserts a collect row for 1002 and the second removes
		// it, as checked by counting rows through the provider.
		View collect = a.findViewById(R.id.article_tv_collect);
		collect.performClick();
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, collected("1002"));
		collect.performClick();
		assertEquals("取消收藏成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, collected("1002"));

		// The first praise raises the shown count from 1 to 2 once the server answers. A second
		// click is refused with a toast, and after idle the server holds two praises for 1002.
		a.findViewById(R.id.article_tv_good).performClick();
		waitFor(() -> goodnum.getText().toString().equals("2"));
		a.findViewById(R.id.article_tv_good).performClick();
		assertEquals("您已点过赞了！", ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals(2, server.praises.get("1002").size());

		// The reply count is taken before posting, so the new reply is found at that index. An
		// empty comment is refused with a toast before anything is sent.
		final int replies = server.replies.size();
		a.findViewById(R.id.article_tv_write_comment).performClick();
		a.findViewById(R.id.iv_ok).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.article_tv_write_comment).performClick();
		((EditText) a.findViewById(R.id.et_content)).setText("好文章");
		a.findViewById(R.id.iv_ok).performClick();
		waitFor(() -> server.replies.size() > replies);
		assertEquals(replies + 1, server.replies.size());
		assertEquals("1002", server.replies.get(replies).get("SoureID"));
		assertEquals("好文章", server.replies.get(replies).get("ContentsR"));

		// The comment link passes the article id to the reply list, which must show three replies,
		// one with the expected text.
		a.findViewById(R.id.article_linear_commitlist).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals("1002", list.getStringExtra("articleId"));
		final Activity r = Robolectric.buildActivity(RListActivity.class, list).setup().get();
		waitFor(() -> texts(r.getWindow().getDecorView(), R.id.item_rlist_content).size() == 3);
		assertTrue(texts(r.getWindow().getDecorView(), R.id.item_rlist_content).contains("植树造林，利在千秋！"));

		// The font-set image gives the share failure toast.
		a.findViewById(R.id.article_img_font_set).performClick();
		assertEquals("分享失败[-101] 没有授权", ShadowToast.getTextOfLatestToast());
	}

	/** The praise count and a comment's reply may arrive after the page has gone. */
	@Test
	public void repliesAfterLeavingThePage() throws Exception {
		// The comment is sent, then the page goes through pause, stop and destroy before the
		// answer arrives. The test waits for the queued toast and idles 50 times so late callbacks
		// run against the destroyed page without throwing.
		new ResRunnable(new Handler(), app, "1037", "", 1, 20).run();
		Intent i = new Intent(app, NewsDetailActivity.class).putExtra("columnid", "1037").putExtra("typeid", "9901")
				.putExtra("type", "1").putExtra("index", 1);
		ActivityController<NewsDetailActivity> page = Robolectric.buildActivity(NewsDetailActivity.class, i).setup();
		page.get().findViewById(R.id.article_tv_write_comment).performClick();
		((EditText) page.get().findViewById(R.id.et_content)).setText("好文章");
		page.get().findViewById(R.id.iv_ok).performClick();
		page.pause().stop().destroy();
		waitFor(() -> "您提交的评论信息正在排队中，请稍后".equals(ShadowToast.getTextOfLatestToast()));
		for (int k = 0; k < 50; k++) {
			idle();
		}
	}

	/** The head's count and the body come from the same row of the collect list. */
	@Test
	public void collectedPageHeadMatchesBody() throws Exception {
		// Two collect rows are stored, and 1002 goes in last. Index 0 must show 1002's body and
		// its reply count of 2, so head and body must not come from different rows.
		collect("1003", "0", "<p>乙</p>");
		collect("1002", "2", "<p>甲</p>");
		Intent i = new Intent(app, NewsRedActivity.class).putExtra("columnid", "-1").putExtra("typeid", "9901")
				.putExtra("types", "1").putExtra("index", 0).putExtra("isVideo", false);
		open(NewsRedActivity.class, i, "甲", "2");
	}

	/**
	 * Builds the activity and waits until three things hold at once: HTML reached the WebView, it
	 * contains body, and exactly one count view shows count. The activity is returned for further
	 * clicks.
	 */
	private Activity open(Class<? extends Activity> c, Intent i, final String body, final String count) throws Exception {
		final Activity a = Robolectric.buildActivity(c, i).setup().get();
		final WebView web = (WebView) a.findViewById(R.id.article_webview);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
				&& shadowOf(web).getLastLoadDataWithBaseURL().data.contains(body)
				&& texts(a.getWindow().getDecorView(), R.id.article_tv_count).equals(java.util.Arrays.asList(count)));
		return a;
	}

	/**
	 * Writes a collect row with only these three columns through the business provider.
	 */
	private void collect(String resId, String replies, String contents) {
		ContentValues v = new ContentValues();
		v.put("resId", resId);
		v.put("replycount", replies);
		v.put("contents", contents);
		app.getContentResolver().insert(DZContentProvider.RES_Collect_URI, v);
	}

	/**
	 * Counts matching rows, so 0 after the second collect click means the row was deleted.
	 */
	private int collected(String resId) {
		return app.getContentResolver().query(DZContentProvider.RES_Collect_URI, null, "resId = ?",
				new String[] { resId }, null).getCount();
	}
}
