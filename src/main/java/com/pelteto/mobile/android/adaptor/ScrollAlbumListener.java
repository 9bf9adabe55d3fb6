/*
 * Page-change listener for an album pager that writes the 1-based position and the page count into
 * a TextView. The constructor does not register it on the pager. With auto set, a runnable that
 * reposts itself advances the pager every AUTO_DELAY milliseconds.
 */
package com.pelteto.mobile.android.adaptor;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

/**
 * Writes "i/N" into the indicator when the album's page changes; with auto on, the album also
 * moves on by itself every few seconds.
 */
public class ScrollAlbumListener implements ViewPager.OnPageChangeListener {
	private static final long AUTO_DELAY = 4000;
	protected ViewPager mPager;
	protected TextView mIndicator;

	public ScrollAlbumListener(final ViewPager pager, TextView indicator, boolean auto) {
		mPager = pager;
		mIndicator = indicator;
		if (auto) {
			pager.postDelayed(new Runnable() {
				@Override
				public void run() {
					int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
					if (count > 0) {
						// Wraps to the first page: with 3 pages, page 2 moves to page 0.
						pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
					}
					// Reposted even when there are no pages yet, so the album starts moving once
					// an adapter with pages is set.
					pager.postDelayed(this, AUTO_DELAY);
				}
			}, AUTO_DELAY);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Position 0 of 5 shows "1/5". The text stays unset until the first page change.
		mIndicator.setText((position + 1) + "/" + mPager.getAdapter().getCount());
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
