/*
 * Maps a column's typeid string to a new fragment and attaches the caller's bundle as its
 * arguments. Callers reach it through one lazily created shared instance, and each createFragment
 * call builds a fresh fragment, so no fragment is reused between calls. A null or unknown typeid
 * falls through to the article list.
 */
package com.calvivio.dangzheng.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calvivio.dangzheng.fjjiaocheng.fragment.ArtcleCommitFragment;
import com.calvivio.dangzheng.fjjiaocheng.fragment.ArticleHeadFragmen;
import com.calvivio.dangzheng.fjjiaocheng.fragment.BeianSetFragment0226;
import com.calvivio.dangzheng.fjjiaocheng.fragment.CollectListFragment;
import com.calvivio.dangzheng.fjjiaocheng.fragment.DZResListByColumnIDFragment;
import com.calvivio.dangzheng.fjjiaocheng.fragment.ViewPagerStyleFragment;
import com.calvivio.dangzheng.fjjiaocheng.fragment.ViewPagerStyleFragmentCircle;
import com.calvivio.dangzheng.fjjiaocheng.fragment.WebViewLoadUrlZoomFragment;

/**
 * Picks the fragment for a column's typeid; args become its arguments.
 */
public class FragmentFactory {

	private static FragmentFactory instance;

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static FragmentFactory getInstance() {
		if (instance == null) {
			instance = new FragmentFactory();
		}
		return instance;
	}

	public Fragment createFragment(Context context, String typeid, Bundle args) {
		Fragment fragment;
		// The typeid alone picks the class; for example "9903" yields the same class as "9901".
		if ("98".equals(typeid) || "9803".equals(typeid) || "0129".equals(typeid)) {
			fragment = new WebViewLoadUrlZoomFragment();
		} else if ("0201".equals(typeid) || "0115".equals(typeid)) {
			fragment = new ViewPagerStyleFragment();
		} else if ("0233".equals(typeid)) {
			fragment = new ViewPagerStyleFragmentCircle();
		} else if ("0226".equals(typeid)) {
			fragment = new BeianSetFragment0226();
		} else if ("9901".equals(typeid) || "9903".equals(typeid)) {
			fragment = new ArtcleCommitFragment();
		} else if ("9902".equals(typeid)) {
			fragment = new ArticleHeadFragmen();
		} else if ("9904".equals(typeid)) {
			fragment = new CollectListFragment();
		} else {
			// "0101", "0125" and every other typeid: an article list.
			fragment = new DZResListByColumnIDFragment();
		}
		// Arguments have to be set here, before the fragment is attached; a null args leaves the
		// fragment with no arguments.
		fragment.setArguments(args);
		return fragment;
	}
}
