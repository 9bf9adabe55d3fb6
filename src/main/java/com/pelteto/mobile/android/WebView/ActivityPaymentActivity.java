/*
 * Shows a CostDetail passed as the Serializable extra "data", reusing the tips layout: the title0
 * and title1 headers are relabelled, and the mode and detail texts each get bullet line headers
 * when non-null.
 */
package com.pelteto.mobile.android.WebView;

import android.os.Bundle;
import android.widget.TextView;

import com.pelteto.mobile.android.utils.StringUtils;

public class ActivityPaymentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acitivity_tips);
		customActionBar();
		setTitle("付款方式");

		ActivityDetailActivity.CostDetail detail = (ActivityDetailActivity.CostDetail) getIntent().getExtras()
				.getSerializable("data");

		((TextView) findViewById(R.id.title0)).setText("付费方式");
		// When mode is null, text0 is left untouched; the detail text below follows the same rule.
		if (detail.mode != null) {
			TextView info_title = (TextView) findViewById(R.id.text0);
			info_title.setText(StringUtils.appendbulletLineHeader(detail.mode));
		}
		((TextView) findViewById(R.id.title1)).setText("费用详情");
		if (detail.detail != null) {
			TextView tips_info = (TextView) findViewById(R.id.text1);
			tips_info.setText(StringUtils.appendbulletLineHeader(detail.detail));
		}
	}
}
