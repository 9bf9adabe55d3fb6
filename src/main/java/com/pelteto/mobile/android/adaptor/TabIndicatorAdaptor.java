/*
 * Base pager adapter over a list of themes; subclasses supply each page's fragment, and the list
 * gives the page count and titles. It holds a TabIndicator for subclasses, which stays DEFAULT
 * until setIndicator is called.
 */
package com.pelteto.mobile.android.adaptor;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelteto.mobile.android.model.ThemeData;
import com.pelteto.mobile.android.utils.TabIndicator;

import java.util.List;

/**
 * One page per theme, titled by the theme's name.
 */
public abstract class TabIndicatorAdaptor extends FragmentPagerAdapter {
	protected List<ThemeData> mItems;
	protected TabIndicator mIndicator = TabIndicator.DEFAULT;

	public TabIndicatorAdaptor(FragmentManager fm, List<ThemeData> items) {
		super(fm);
		mItems = items;
	}

	public void setIndicator(TabIndicator indicator) {
		mIndicator = indicator;
	}

	/**
	 * The index of the theme with that id, -1 when absent.
	 */
	public int getPostionByTheme(String id) {
		for (int i = 0; i < mItems.size(); i++) {
			// A linear search in which the first theme whose id equals the argument wins.
			if (mItems.get(i).id.equals(id)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mItems.get(position).name;
	}
}
