/*
 * Supplies one ListViewPagingFragment per theme tab, passing the shared category, the inherited
 * indicator and that tab's theme id through the fragment's arguments Bundle under the keys
 * "category", "indicator" and "theme".
 */
package com.pelteto.mobile.android.adaptor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelteto.mobile.android.activity.fragment.ListViewPagingFragment;
import com.pelteto.mobile.android.model.ThemeData;
import com.pelteto.mobile.android.utils.BasicCategory;

import java.util.List;

/**
 * Tab adaptor that creates a ListViewPagingFragment for each theme of a category.
 *
 */
public class ListTabIndicatorAdaptor extends TabIndicatorAdaptor{
	
	/**
	 * Passed unchanged to every fragment made by getItem; putSerializable needs it to be
	 * Serializable.
	 */
	protected BasicCategory mCategory;
	
	public ListTabIndicatorAdaptor(FragmentManager fm,List<ThemeData> sections, BasicCategory category) {
		super(fm, sections);
		mCategory = category;
	}

	@Override
	public Fragment getItem(int postion) {
		Fragment fragment = null;
		// A position outside the item list returns null instead of a fragment.
		if(postion >= 0 && postion < mItems.size()){
			Bundle args = new Bundle();
			args.putSerializable("category", mCategory);
			args.putSerializable("indicator", mIndicator);
			args.putInt("theme", Integer.valueOf(mItems.get(postion).id));
			fragment = new ListViewPagingFragment();
			fragment.setArguments(args);
		}
		
		return fragment;
	}
}
