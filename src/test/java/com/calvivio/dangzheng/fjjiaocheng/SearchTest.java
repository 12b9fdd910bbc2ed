/*
 * Drives the article search screen through the activity's own views. A keyword fills the result
 * list, and tapping a row opens the article page, whose web view gets the article HTML. A picture
 * result from a column never opened opens the image preview with the service logo. An empty
 * keyword shows a toast and leaves the list empty. Results arrive asynchronously, so each check
 * polls with waitFor.
 */
package com.calvivio.dangzheng.fjjiaocheng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.calvivio.dangzheng.activity.NewsDetailActivity;
import com.calvivio.dangzheng.fjjiaocheng.app.ArticleSearchFragmentActivity;
import com.calvivio.dangzheng.fjjiaocheng.app.PreviewImageActivity;
import com.calvivio.dangzheng.fjjiaocheng.app.PreviewImageNewsActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {

	@Test
	public void keywordListsMatchesAndEmptyOneListsNothing() throws Exception {
		// setup() runs the activity through create, start and resume, so its views exist before
		// they are looked up.
		ArticleSearchFragmentActivity s = Robolectric.buildActivity(ArticleSearchFragmentActivity.class,
				new Intent(app, ArticleSearchFragmentActivity.class)).setup().get();
		EditText key = (EditText) s.findViewById(R.id.xianyou_search_edit);
		View go = s.findViewById(R.id.xianyou_search_btn);
		final View box = s.findViewById(R.id.framenlayout_searchlist);
		// "会" matches two titles, and the list must show them in this exact order.
		key.setText("会");
		go.performClick();
		waitFor(() -> texts(box, R.id.item0225_tv_title).equals(Arrays.asList("区政府常务会议部署防汛工作", "春季植树动员会召开")));

		ListView lv = (ListView) box.findViewById(R.id.lv_standard_list);
		// Position 1 is the second title. The intent this starts is used to build the detail
		// activity, whose web view must at last receive HTML containing "种一棵".
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		Intent i = shadowOf(s).getNextStartedActivity();
		final WebView web = (WebView) Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get()
				.findViewById(R.id.article_webview);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
				&& shadowOf(web).getLastLoadDataWithBaseURL().data.contains("种一棵"));

		// a picture result from a column never opened: its preview finds the row in the search table
		key.setText("茶园");
		go.performClick();
		waitFor(() -> texts(box, R.id.item0225_tv_title).equals(Arrays.asList("图说：茶园新景")));
		lv = (ListView) box.findViewById(R.id.lv_standard_list);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// The preview is built as PreviewImageNewsActivity but held as PreviewImageActivity, so
		// the first must extend the second.
		PreviewImageActivity p = Robolectric.buildActivity(PreviewImageNewsActivity.class,
				shadowOf(s).getNextStartedActivity()).setup().get();
		assertEquals("http://app.service.example/app/img/service.png", p.getIntent().getStringExtra("logo"));

		key.setText("");
		go.performClick();
		// The toast is checked straight after the click, so it is shown synchronously, before any
		// idle.
		assertEquals("请输入关键字查询", ShadowToast.getTextOfLatestToast());
		idle();
		// lv is the list found after the picture search; the empty keyword must leave it with no
		// rows.
		assertEquals(0, lv.getCount());
	}
}
