/*
 * Pager adapter that makes one image page per URL in the list. It starts the download when a page
 * is instantiated and removes the view when the pager destroys it.
 */
package com.pelteto.mobile.android.adaptor;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelteto.mobile.android.view.LoadImageView;

import java.util.List;

/**
 * One LoadImageView per image URL.
 */
public class AlbumAdaptor extends PagerAdapter {
	protected Context mContext;
	protected List<String> mUrls;

	public AlbumAdaptor(Context context, List<String> urls) {
		mContext = context;
		mUrls = urls;
	}

	@Override
	public int getCount() {
		// Read live from the list passed in, so changes to that list take effect only after
		// notifyDataSetChanged.
		return mUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the view itself, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LoadImageView image = new LoadImageView(mContext);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Starts a fresh load each time the pager creates this page again.
		image.setImageResource(mUrls.get(position));
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
