/*
 * Drives a column's article list end to end under Robolectric. The test starts the app, opens a
 * column through the left menu with pick, and checks where each kind of row leads. A header row
 * opens an image preview, and a plain row opens the article page. A row's share button gives a
 * toast and its comment link opens the reply list. A video row hands its URL to an outside player
 * and marks the article read. pick needs the main screen from startApp and waits until the list
 * holds the expected number of rows besides its headers.
 */
package com.calvivio.dangzheng.fjjiaocheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.dangzheng.activity.NewsDetailActivity;
import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dangzheng.fjjiaocheng.app.MainActivity;
import com.calvivio.dangzheng.fjjiaocheng.app.PreviewImageActivity;
import com.calvivio.dangzheng.fjjiaocheng.app.PreviewImageNewsActivity;
import com.calvivio.dangzheng.fjjiaocheng.app.RListActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

public class ArticleListTest extends AppTestBase {

	@Test
	public void columnListOpensRowsByKeys() throws Exception {
		MainActivity main = startApp();
		// The hot column must hold three data rows. Adapter position 0 is cast to TextView, so the
		// row there must be a single text view showing the featured title.
		ListView lv = pick(main, "热点", 3);
		TextView header = (TextView) lv.getAdapter().getView(0, null, lv);
		assertEquals("海上渔排新貌", header.getText().toString());

		// The header click starts the news image preview, which is built from the captured intent
		// to check that it keeps the logo URL and hides the delete button.
		header.performClick();
		Intent pic = shadowOf(main).getNextStartedActivity();
		assertEquals(PreviewImageNewsActivity.class.getName(), pic.getComponent().getClassName());
		// The result is typed as PreviewImageActivity, so the news preview must extend it.
		PreviewImageActivity p = Robolectric.buildActivity(PreviewImageNewsActivity.class, pic).setup().get();
		assertEquals("http://app.service.example/app/img/news.png", p.getIntent().getStringExtra("logo"));
		assertEquals(View.GONE, p.findViewById(R.id.btn_preview_image_delete).getVisibility());

		// Adapter positions count header views too. The clicked row passes its typeid to the
		// article page.
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 0);
		Intent art = shadowOf(main).getNextStartedActivity();
		assertEquals("9901", art.getStringExtra("typeid"));
		// The article page fills in after setup, so the wait holds until the WebView got HTML and
		// the comment counter shows 2.
		final Activity d = Robolectric.buildActivity(NewsDetailActivity.class, art).setup().get();
		final WebView web = (WebView) d.findViewById(R.id.article_webview);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
				&& texts(d.getWindow().getDecorView(), R.id.article_tv_count).contains("2"));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("种一棵"));

		// Passing a null convertView builds a fresh row with its own button wiring. Sharing fails
		// with a not-authorised toast here, and the comment link opens the reply list for article
		// 1001.
		View row = lv.getAdapter().getView(1, null, lv);
		row.findViewById(R.id.article_img_share).performClick();
		assertEquals("分享失败[-101] 没有授权", ShadowToast.getTextOfLatestToast());
		row.findViewById(R.id.article_linear_commitlist).performClick();
		Intent comments = shadowOf(main).getNextStartedActivity();
		assertEquals(RListActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("1001", comments.getStringExtra("articleId"));

		// The video column holds four rows. Its first row opens as ACTION_VIEW with a video MIME
		// type, not as an in-app page, and the database then reports it read for ids 1007 and
		// 1039.
		lv = pick(main, "视频", 4);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://app.service.example/app/video/cloud.mp4", video.getDataString());
		assertEquals("video/*", video.getType());
		assertEquals("Y", BusinessDataBase.getInstance(app).getNewsReadState("1007", "1039"));
		// the rows went in through insertOrUpdate, which lets go of each cursor it opened
		for (Throwable open : ShadowCloseGuard.getErrors()) {
			assertFalse(Arrays.toString(open.getStackTrace()).contains("insertOrUpdate"));
		}
	}

	/** Opens the menu from the title bar, picks the column and waits for its list to fill. */
	private static ListView pick(MainActivity main, String column, final int rows) throws Exception {
		// Tapping the title bar's left view opens the menu. The column is found by its title text,
		// so a missing title gives index -1.
		main.findViewById(R.id.tv_head_left).performClick();
		ListView menu = (ListView) main.findViewById(R.id.lv_main_left);
		int i = texts(menu, R.id.item_left_title).indexOf(column);
		menu.performItemClick(menu.getChildAt(i), i, 0);
		// The click is idled out before the list is looked up inside the main frame.
		idle();
		final ListView lv = (ListView) main.findViewById(R.id.framelayout_main).findViewById(R.id.lv_standard_list);
		// Header views are subtracted, so rows counts only article rows.
		waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() == rows);
		return lv;
	}
}
