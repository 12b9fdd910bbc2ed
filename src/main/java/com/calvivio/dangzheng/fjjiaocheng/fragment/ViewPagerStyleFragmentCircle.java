/*
 * Shows the top-level columns as swipeable pages with a circle-dot indicator. onCreate queries the
 * content provider for rows with ParentID 0 whose IsZixun contains 1, ordered by paixu, and fills
 * three parallel structures (TITLE, ETITLE, fragmentList) with one entry and one child fragment
 * per row, built by FragmentFactory from the row's typeid. onCreateView inflates the layout once
 * and initView connects the adapter, pager and indicator. Page events copy the current titles into
 * the hosting MainActivity's header. onCreate must run with a non-null arguments Bundle before
 * onCreateView, because initView reads the lists that onCreate fills.
 */
package com.calvivio.dangzheng.fjjiaocheng.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.olive.widget.slidingmenu.lib.SlidingMenu;
import com.olive.widget.viewpagerindicator.CirclePageIndicator;
import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.adapter.TabPageIndicatorAdapter;
import com.calvivio.dangzheng.fjjiaocheng.app.MainActivity;
import com.calvivio.dangzheng.fjjiaocheng.dao.HistoryContentProvider;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.ui.ColumnAjustPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 以圆点指示器分页显示各个栏目
 * 
 */
public class ViewPagerStyleFragmentCircle extends android.support.v4.app.Fragment {
	/**
	 * Root view cached across onCreateView calls, so the pager and adapter are built only once for
	 * this fragment instance.
	 */
	private View myView;
	/**
	 * Child pages; index i here, in TITLE and in ETITLE always comes from the same cursor row.
	 */
	private List<android.support.v4.app.Fragment> fragmentList;
	private HandyView handyView;
	private ColumnAjustPopWindow popup;
	/**
	 * Header view of the host; it stays null when the host is not a MainActivity, and the page
	 * listener then skips its title updates.
	 */
	private HandyView parentHandyView;
	CirclePageIndicator indicator;
	/**
	 * 分類的title
	 */
	private String[] TITLE ;
	/**
	 * The description column of each row, shown as the second line of the header.
	 */
	private String[] ETITLE;

	SlidingMenu slidingMenu;
	/**
	 * Last page reported by onPageSelected, starting at 0; the scroll callbacks read titles at
	 * this index, not at the page being dragged.
	 */
	int currentPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		Bundle bundle = getArguments();
		// Only the presence of arguments is checked; nothing is read from them.
		if (bundle != null) {
			
				FragmentActivity fragmentActivity = getActivity();
				if (fragmentActivity instanceof MainActivity) {
					MainActivity melContainerActivity = (MainActivity) fragmentActivity;
					parentHandyView = melContainerActivity.handyView;
				}
			
			fragmentList = new ArrayList<android.support.v4.app.Fragment>();
			// The ordering is written into the selection because sortOrder is null; the single
			// argument "0" binds ParentID.
			Cursor mCursor = getActivity().getContentResolver().query(HistoryContentProvider.Col_URI,
					null, "ParentID = ? and IsZixun like '%1%' order by paixu asc",
					new String[] { "0" }, null);
			System.out.println("mCursor.count"+mCursor.getCount());
			// Both arrays are sized to the row count, so with 5 rows i fills indices 0 to 4.
			TITLE = new String[mCursor.getCount()];
			ETITLE = new String[mCursor.getCount()];
			int i = 0;
			if (mCursor != null && mCursor.moveToFirst()) {
				while (!mCursor.isAfterLast()) {
					int menuid = mCursor.getInt(mCursor
							.getColumnIndex("columnId"));
					String columnname = mCursor
							.getString(mCursor
									.getColumnIndex("columnName"));
					String ECOLUMNNAME  =  mCursor
							.getString(mCursor
									.getColumnIndex("description"));
					TITLE[i] = columnname;
					ETITLE[i] = ECOLUMNNAME;
					i++;
					// 判断栏目类型
					String typeid = mCursor
							.getString(mCursor
									.getColumnIndex("typeid"));
					// A subscribed pager column shows as its article list: as a pager it would hold this pager again.
					if ("0201".equals(typeid) || "0115".equals(typeid)) typeid = "0101";
					// 创建Fragment

					Bundle b = new Bundle();

					// All values reach the factory through this Bundle, so the numeric id travels
					// as a string, e.g. 12 becomes "12".
					b.putString("menuId", menuid + "");
					b.putString("columnname", columnname);
					b.putString(
							"url",
							mCursor.getString(mCursor
									.getColumnIndex("dataurl")));
					b.putInt("isLun", mCursor
							.getInt(mCursor
									.getColumnIndex("isLun")));
				
					// The fragment type is picked from typeid after the remapping above, so
					// subscribed pager columns get a list fragment.
					fragmentList.add(FragmentFactory.getInstance()
							.createFragment(getActivity(), typeid, b));

					// Advancing is the loop's only exit path: the loop ends once isAfterLast is
					// true.
					mCursor.moveToNext();
				}
			}
			// Closing here is possible because every value needed later has already been copied
			// into the arrays and Bundles.
			mCursor.close();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (myView == null) {
			// attachToRoot is false because the fragment manager attaches the returned view
			// itself.
			myView = inflater.inflate(R.layout.fragment_main_circle, container, false);
			initView();
		}
		return myView;
	}

	/**
	 * 初始化view
	 */
	public void initView() {
		// The child fragment manager is used because the pages are fragments nested inside this
		// one.
		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(
				getChildFragmentManager(), TITLE, fragmentList);

		ViewPager pager = (ViewPager) myView.findViewById(R.id.pager_main);
		// 给ViewPager设置适配器
		pager.setAdapter(adapter);

		indicator = (CirclePageIndicator) myView.findViewById(R.id.indicator_main);
		// The indicator registers itself with the pager, so page events are received through the
		// indicator's listener rather than the pager's.
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            	if(parentHandyView != null){
					// While a drag is in progress, this keeps showing the page that was last
					// selected until onPageSelected updates currentPosition.
					parentHandyView.setMiddleViewText(TITLE[currentPosition]);
					parentHandyView.setDownViewText(ETITLE[currentPosition]);
				}
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
            	// Refreshing the header on each state change, such as when scrolling settles,
            	// keeps it in step with currentPosition.
            	if(parentHandyView!=null){
					parentHandyView.setMiddleViewText(TITLE[currentPosition]);
					parentHandyView.setDownViewText(ETITLE[currentPosition]);
				}
			}
        });

	}

	@Override
	public void onDestroy() { 
		super.onDestroy();
	}
}
