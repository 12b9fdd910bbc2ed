/*
 * Serves pages from a list of fragments owned by the caller; the page count follows the list's
 * size, while titles come by index from a separate array.
 */
package com.calvivio.dangzheng.fjjiaocheng.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment, titled by the entry of the same index.
 */
public class TabPageIndicatorAdapter extends FragmentPagerAdapter {
	private String[] titles;
	private List<Fragment> fragments;

	public TabPageIndicatorAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles needs at least as many entries as there are fragments, or the lookup throws
		// ArrayIndexOutOfBoundsException.
		return titles[position];
	}
}
