/*
 * Tests the main screen: what startup shows and stores, how the left menu swaps the fragment in
 * the main frame, that column switches leave no content observers behind, and the double-back
 * exit. pick opens the sliding menu from the title bar, clicks a row by position and idles. It
 * asserts the menu opened and shut, then returns the fragment now in the frame, so each check runs
 * against what that row installed.
 */
package com.calvivio.dangzheng.fjjiaocheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvivio.dangzheng.fjjiaocheng.app.ArticleSearchFragmentActivity;
import com.calvivio.dangzheng.fjjiaocheng.app.MainActivity;
import com.calvivio.dangzheng.fjjiaocheng.dao.BAContentProvider;
import com.calvivio.dangzheng.fjjiaocheng.dao.HistoryContentProvider;
import com.calvivio.dangzheng.fjjiaocheng.fragment.BeianSetFragment0226;
import com.calvivio.dangzheng.fjjiaocheng.fragment.DZResListByColumnIDFragment;
import com.calvivio.dangzheng.fjjiaocheng.fragment.ViewPagerStyleFragment;
import com.calvivio.dangzheng.fjjiaocheng.fragment.ViewPagerStyleFragmentCircle;
import com.calvivio.dangzheng.fjjiaocheng.fragment.WebViewLoadUrlZoomFragment;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

	@Test
	public void startShowsHomeRefreshesColumnsStoresSponsorAndOffersUpdate() throws Exception {
		final MainActivity main = startApp();
		final View root = main.getWindow().getDecorView();
		waitFor(() -> texts(root, R.id.item0225_tv_title).containsAll(Arrays.asList("海上渔排新貌", "区政府常务会议部署防汛工作")));
		// Home is the circle-indicator pager with two subscribed columns, and the menu lists eight
		// entries in this order.
		assertEquals(ViewPagerStyleFragmentCircle.class, frame(main).getClass());
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager_main);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("时政", pager.getAdapter().getPageTitle(1));
		assertTrue(main.findViewById(R.id.indicator_main).isShown());
		assertEquals(Arrays.asList("首页", "热点", "时政", "视频", "专题", "新华发布", "搜索", "设置"), texts(root, R.id.item_left_title));
		// Startup refreshes the stored column table from the server, after which the row for 1041
		// carries its name.
		waitFor(() -> {
			Cursor c = app.getContentResolver().query(BAContentProvider.COLUMN_URI, null, "columnId = ?", new String[] { "1041" }, null);
			return c.moveToFirst() && "新华社".equals(c.getString(c.getColumnIndex("columnName")));
		});
		// A string from the server is stored under isDown, and an update dialog shows the server's
		// release notes.
		waitFor(() -> "区委宣传部".equals(app.getSharedPreferences("isDown", 0).getString("isDown", null)));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("1. 新增视频栏目；2. 修复已知问题。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void leftMenuShowsPickedColumnByTypeid() throws Exception {
		final MainActivity main = startApp();
		// Row 3 installs the list fragment for the video column and puts its name in the title
		// bar.
		assertTrue(pick(main, 3) instanceof DZResListByColumnIDFragment);
		waitFor(() -> texts(main.findViewById(R.id.framelayout_main), R.id.item0225_tv_title).contains("视频：山区云海奇观"));
		assertEquals("视频", ((TextView) main.findViewById(R.id.tv_head_middle)).getText());
		// Rows 4 and 5 install a pager fragment and a web fragment, and the web fragment loads a
		// page on an outside host.
		assertTrue(pick(main, 4) instanceof ViewPagerStyleFragment);
		assertTrue(pick(main, 5) instanceof WebViewLoadUrlZoomFragment);
		WebView web = (WebView) main.findViewById(R.id.wv_webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://xhpfm.mobile.zhongguowangshi.com"));
		// Row 7 is the settings fragment, which shows the version text.
		Fragment settings = pick(main, 7);
		assertEquals("1.0", ((TextView) main.findViewById(R.id.xianyou_set_tv_version)).getText());
		assertTrue(settings instanceof BeianSetFragment0226);
		// the same column again: the menu shuts, nothing is rebuilt
		assertSame(settings, pick(main, 7));
		// search opens its own screen every time and leaves the shown column and its title
		for (int i = 0; i < 2; i++) {
			// getNextStartedActivity takes one intent per call, so each of the two passes proves a
			// fresh start.
			assertSame(settings, pick(main, 6));
			assertEquals("设置", ((TextView) main.findViewById(R.id.tv_head_middle)).getText());
			assertEquals(ArticleSearchFragmentActivity.class.getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Each column query that a pick, the popup or the menu's close runs lets go of its cursor. */
	@Test
	public void columnSwitchesCloseTheirCursors() throws Exception {
		final MainActivity main = startApp();
		waitFor(() -> texts(main.getWindow().getDecorView(), R.id.item0225_tv_title).contains("海上渔排新貌"));
		// A cursor watching the column URI keeps an observer until it is closed, so an equal count
		// at the end means each cursor the steps opened was closed.
		int open = shadowOf(app.getContentResolver()).getContentObservers(HistoryContentProvider.Col_URI).size();
		assertTrue(pick(main, 4) instanceof ViewPagerStyleFragment);
		pick(main, 0);
		// Opening and closing the popup, then opening the menu and showing content again, runs the
		// other column queries.
		main.handyView.getRightView().performClick();
		Field popup = MainActivity.class.getDeclaredField("popup");
		popup.setAccessible(true);
		((PopupWindow) popup.get(main)).getContentView().findViewById(R.id.iv_back).performClick();
		idle();
		main.findViewById(R.id.tv_head_left).performClick();
		main.getSlidingMenu().showContent();
		idle();
		assertEquals(open, shadowOf(app.getContentResolver()).getContentObservers(HistoryContentProvider.Col_URI).size());
	}

	@Test
	public void backTwiceWithinThreeSecondsLeaves() throws Exception {
		MainActivity main = startApp();
		// The first press shows a toast and keeps the activity, and the second press right after
		// finishes it.
		back(main);
		assertEquals("再按一次退出!", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	private static Fragment frame(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.framelayout_main);
	}

	private static Fragment pick(MainActivity main, int row) throws Exception {
		main.findViewById(R.id.tv_head_left).performClick();
		assertTrue(main.getSlidingMenu().isShown());
		ListView menu = (ListView) main.findViewById(R.id.lv_main_left);
		// Clicks by position, passing the adapter's own item id.
		menu.performItemClick(menu.getChildAt(row), row, menu.getItemIdAtPosition(row));
		idle();
		assertFalse(main.getSlidingMenu().isShown());
		return frame(main);
	}

	private static void back(MainActivity main) {
		// Sends a full press, down then up, whichever one the activity acts on.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
