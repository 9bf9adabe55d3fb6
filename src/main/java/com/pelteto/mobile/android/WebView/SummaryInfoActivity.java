/*
 * Fills the summary screen from a BriefInfo passed as the Serializable extra "data", writing
 * price, price description, peak and low season opening, suggested time and duration to their text
 * views through setTextView.
 */
package com.pelteto.mobile.android.WebView;

import android.os.Bundle;

public class SummaryInfoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_summary_info);
		customActionBar();
		setTitle("概述信息");

		CategoryDetailActivity.BriefInfo info = (CategoryDetailActivity.BriefInfo) getIntent().getExtras().getSerializable(
				"data");
		// If the extra is missing, no field is written.
		if (info != null) {
			setTextView(R.id.price, info.price);
			setTextView(R.id.price_desc, info.price_desc);
			setTextView(R.id.peak, info.open_peakseason);
			setTextView(R.id.lowsean, info.open_lowseason);
			setTextView(R.id.suggestTime, info.suggestTime);
			setTextView(R.id.duration, info.duration);
		}
	}
}
