/*
 * Horizontally scrolling row of text tabs for a ViewPager. setViewPager builds one tab per page
 * and registers this view as the pager's page-change listener. A selection from a tap or a swipe
 * arrives in onPageSelected, which recolours the tabs and forwards it. The other scroll callbacks
 * go unchanged to the listener set with setOnPageChangeListener.
 */
package com.pelteto.mobile.android.view.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of a ViewPager, titled by the adapter's page titles. A tap on a tab selects its
 * page, and the selected page's tab is marked by its text colour.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout mTabs;
	private ViewPager mPager;
	private ViewPager.OnPageChangeListener mListener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTabs = new LinearLayout(context);
		addView(mTabs);
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		pager.addOnPageChangeListener(this);
		// The tabs match the adapter at the time of this call; if the page count changes later,
		// setViewPager must be called again. The pager must already have its adapter.
		mTabs.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 16, 24, 16);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					mPager.setCurrentItem(position);
				}
			});
			mTabs.addView(tab);
		}
		// Marks the current page at once, since no change event arrives for it.
		onPageSelected(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			// The selected tab gets 0xFF2E9FD8 and the others 0xFF333333; both are opaque ARGB
			// colours.
			mTabs.getChildAt(i).setSelected(i == position);
			((TextView) mTabs.getChildAt(i)).setTextColor(i == position ? 0xFF2E9FD8 : 0xFF333333);
		}
		// Forwarded only after the tabs have been updated.
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
