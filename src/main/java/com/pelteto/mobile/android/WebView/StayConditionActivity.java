/*
 * Builds stacked sections from DescUnit extras: render picks a pair of keys by whether "brief" is
 * present (brief and accommodation, otherwise catering and entertainment), and renderUnit appends
 * one section_layout to the condition container for each non-null unit.
 */
package com.pelteto.mobile.android.WebView;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelteto.mobile.android.adaptor.AlbumAdaptor;
import com.pelteto.mobile.android.adaptor.ScrollAlbumListener;

public class StayConditionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stay_condition);
		customActionBar();
		render();
	}

	protected void render() {

		Bundle args = getIntent().getExtras();
		// The intent must carry extras, because they are read here without a null check.
		if (args.getSerializable("brief") != null) {
			setTitle("住宿环境");
			renderUnit("概要信息", (StayDetailActivity.DescUnit) args.getSerializable("brief"));
			renderUnit("住宿条件",
					(StayDetailActivity.DescUnit) args.getSerializable("accommodation"));
		} else {
			setTitle("吃喝玩");
			renderUnit("好吃的", (StayDetailActivity.DescUnit) args.getSerializable("catering"));
			renderUnit("好玩的", (StayDetailActivity.DescUnit) args.getSerializable("entertainment"));
		}
	}

	protected void renderUnit(String title, StayDetailActivity.DescUnit unit) {
		// A null unit adds no section, so a missing key simply omits that heading.
		if (unit != null) {
			LayoutInflater inflater = (LayoutInflater) getApplication()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup viewGroup = (ViewGroup) findViewById(R.id.condition);
			ViewGroup view = (ViewGroup) inflater.inflate(
					R.layout.section_layout, viewGroup, false);
			viewGroup.addView(view);

			TextView titleTextView = (TextView) view.findViewById(R.id.title);
			titleTextView.setText(title);

			if (unit.imgs != null && unit.imgs.size() > 0) {
				ViewPager pager = (ViewPager) view
						.findViewById(R.id.header_album);
				// With images, a ViewPager pages through them via AlbumAdaptor; the indicator
				// starts at 1/N (for example 1/3 for three images), and ScrollAlbumListener is
				// given both the pager and the indicator.
				AlbumAdaptor adaptor = new AlbumAdaptor(this, unit.imgs);
				pager.setAdapter(adaptor);
				pager.setCurrentItem(0);

				TextView indicator = (TextView) view
						.findViewById(R.id.album_indicator);
				indicator.setText("1/" + unit.imgs.size());
				pager.setOnPageChangeListener(new ScrollAlbumListener(pager,
						indicator, false));
			} else {
				// Without images, the whole album block is hidden.
				view.findViewById(R.id.album).setVisibility(View.GONE);
			}

			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText(unit.desc);
		}
	}
}
