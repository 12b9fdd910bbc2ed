/*
 * Checks column subscription and the column database. The first two tests edit subscriptions in
 * two grids, subscribed and available, either in the home popup or in ColumnAddActivity. They then
 * drag the first column to the end and confirm the main pager shows the same order. The third runs
 * the first-run initialiser and compares the seeded column table, and the fourth checks that the
 * shared database helper closes only when its last holder closes it. The helpers read grid items
 * through their colname map entry, reach private fields by reflection, and drag by calling the
 * grid's change listener directly.
 */
package com.calvivio.dangzheng.fjjiaocheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.calvivio.dangzheng.fjjiaocheng.app.ColumnAddActivity;
import com.calvivio.dangzheng.fjjiaocheng.app.MainActivity;
import com.calvivio.dangzheng.fjjiaocheng.dao.BAContentProvider;
import com.calvivio.dangzheng.fjjiaocheng.dao.BeiAnDataBase;
import com.calvivio.dangzheng.fjjiaocheng.dao.HistoryContentProvider;
import com.calvivio.dangzheng.fjjiaocheng.thread.DZAppRunOnceInit;
import com.calvivio.dangzheng.fjjiaocheng.view.DragGridView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ColumnsTest extends AppTestBase {

	@Test
	public void homePopupSubscribesUnsubscribesAndReorders() throws Exception {
		MainActivity main = startApp();
		// The title bar's right view opens the popup held in MainActivity's private popup field.
		main.handyView.getRightView().performClick();
		PopupWindow popup = (PopupWindow) get(main, MainActivity.class, "popup");
		assertTrue(popup.isShowing());
		View panel = popup.getContentView();
		GridView mine = (GridView) panel.findViewById(R.id.col_add_grid), more = (GridView) panel.findViewById(R.id.col_add_grid_add);
		shows(more, "新华发布", "搜索", "专题", "视频");
		// Clicking an available column moves it into the subscribed grid.
		click(more, "视频");
		shows(mine, "时政", "热点", "视频");
		// Removal stops at the last column. After 热点 and 时政 are removed, removing 视频 is refused
		// with a toast and 视频 stays.
		click(mine, "热点");
		click(mine, "时政");
		click(mine, "视频");
		assertEquals("请至少保留一个订阅栏目。", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("视频"), names(mine));
		// A second column is added so there are two to reorder.
		click(more, "专题");
		List<String> order = drag(mine);
		// Back closes the popup, and after idle the pager titles must follow the dragged order.
		panel.findViewById(R.id.iv_back).performClick();
		idle();
		assertFalse(popup.isShowing());
		assertEquals(order, titles(main));
	}

	@Test
	public void columnAddActivityKeepsHotAndWritesOrderOnBack() throws Exception {
		startApp();
		Activity add = Robolectric.buildActivity(ColumnAddActivity.class).setup().get();
		GridView mine = (GridView) add.findViewById(R.id.col_add_grid), more = (GridView) add.findViewById(R.id.col_add_grid_add);
		// Here 热点 is reserved, so its removal is refused while 时政 can be removed and shows up
		// among the available columns.
		click(mine, "热点");
		assertEquals("热点栏目为保留栏目，不可删除", ShadowToast.getTextOfLatestToast());
		click(mine, "时政");
		shows(more, "时政", "视频", "专题", "新华发布", "搜索");
		click(more, "时政");
		click(more, "视频");
		shows(mine, "热点", "时政", "视频");
		List<String> order = drag(mine);
		// Back finishes the screen and starts MainActivity with the extra back set to true. Main
		// built from that intent shows the new order.
		add.findViewById(R.id.iv_back).performClick();
		assertTrue(add.isFinishing());
		Intent back = shadowOf(add).getNextStartedActivity();
		assertTrue(back.getBooleanExtra("back", false));
		assertEquals(order, titles(Robolectric.buildActivity(MainActivity.class, back).setup().get()));
	}

	@Test
	public void firstRunSeedsSubscriptionsOnce() throws Exception {
		// stored columns make the run take the server's list (all IsZixun 0) as its first
		ContentValues row = new ContentValues();
		row.put("columnId", 1);
		app.getContentResolver().insert(BAContentProvider.COLUMN_URI, row);
		// The initialiser runs on its own thread and posts to the main looper. The isFirst flag in
		// the First preferences marks it done.
		new Thread(new DZAppRunOnceInit(app, new Handler(Looper.getMainLooper()))).start();
		waitFor(() -> app.getSharedPreferences("First", 0).getBoolean("isFirst", false));
		// Each entry joins cursor columns 1 and 3 with the IsZixun value, in _id order.
		String seeded = "42239/0/2 1037/0/1 1038/0/1 1039/0/0 1040/0/0 1041/0/0 1042/0/0 862/0/2 1037/42239/2 1038/42239/2 ";
		assertEquals(seeded, cols("IsZixun"));
		assertEquals("首页 热点 政务 视频 专题 新华社 搜索 设置 热点 政务 ", cols("columnName"));
		// With no active network and the column table emptied, a second run must leave the seeded
		// rows as they were, so seeding happens once.
		shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		app.getContentResolver().delete(BAContentProvider.COLUMN_URI, null, null);
		new DZAppRunOnceInit(app, new Handler(Looper.getMainLooper())).run();
		assertEquals(seeded, cols("IsZixun"));
		assertEquals("首页 热点 政务 视频 专题 新华社 搜索 设置 热点 政务 ", cols("columnName"));
	}

	@Test
	public void databaseClosesWithItsLastHolder() throws Exception {
		// the history provider holds one already
		BeiAnDataBase db = BeiAnDataBase.getInstance(app);
		// Holds are counted. The provider's hold plus the calls here make 3, and two closes leave
		// 1, so the database stays open. getInstance makes it 2, the last two closes reach 0 and
		// shut it, and the next getInstance builds a new instance.
		assertSame(db, BeiAnDataBase.getInstance(app));
		SQLiteDatabase open = db.getWritableDatabase();
		db.close();
		assertTrue(open.isOpen());
		db.close();
		assertTrue(open.isOpen());
		assertSame(db, BeiAnDataBase.getInstance(app));
		db.close();
		db.close();
		assertFalse(open.isOpen());
		assertNotSame(db, BeiAnDataBase.getInstance(app));
	}

	private String cols(String col) {
		// Reads the column table through the history provider in _id order and appends one value
		// per row, each followed by a space.
		Cursor c = app.getContentResolver().query(HistoryContentProvider.Col_URI, null, null, null, "_id");
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			s.append(col.equals("IsZixun") ? c.getString(1) + "/" + c.getString(3) + "/" : "").append(c.getString(c.getColumnIndex(col))).append(' ');
		}
		return s.toString();
	}

	/** Drags the first subscribed column to the end through the listener the screen set; returns the shown order. */
	private static List<String> drag(GridView mine) throws Exception {
		List<String> order = names(mine);
		// The expected order is the first name moved to the end, which matches onChange(0, last).
		order.add(order.remove(0));
		((DragGridView.OnChanageListener) get(mine, DragGridView.class, "onChanageListener")).onChange(0, order.size() - 1);
		assertEquals(order, names(mine));
		return order;
	}

	private static List<String> titles(MainActivity main) throws Exception {
		// Idles first so a pending pager rebuild has run, then reads each page title.
		idle();
		PagerAdapter pages = ((ViewPager) main.findViewById(R.id.pager_main)).getAdapter();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < pages.getCount(); i++) {
			l.add(pages.getPageTitle(i).toString());
		}
		return l;
	}

	private static List<String> names(GridView g) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < g.getCount(); i++) {
			// Each grid item is a Map whose colname entry is the shown name.
			l.add((String) ((Map<?, ?>) g.getItemAtPosition(i)).get("colname"));
		}
		return l;
	}

	private static void shows(GridView g, String... expected) {
		// Compares sorted lists, so only membership and count matter, not order. The caller's
		// array is sorted in place.
		List<String> l = names(g);
		Collections.sort(l);
		Arrays.sort(expected);
		assertEquals(Arrays.asList(expected), l);
	}

	private static void click(GridView g, String name) {
		int i = names(g).indexOf(name);
		// Fails with the name as its message when the column is not shown. The position is also
		// passed as the item id.
		assertTrue(name, i >= 0);
		g.performItemClick(g.getChildAt(i), i, i);
	}

	private static Object get(Object o, Class<?> c, String name) throws Exception {
		// Reads a field declared on c, which may be a superclass of the object's runtime type.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
