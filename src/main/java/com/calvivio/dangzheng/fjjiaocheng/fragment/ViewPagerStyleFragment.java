package com.calvivio.dangzheng.fjjiaocheng.fragment;

/**
 * The same pager as ViewPagerStyleFragmentCircle, for the 0201 and 0115 columns.
 */
public class ViewPagerStyleFragment extends ViewPagerStyleFragmentCircle {
}
