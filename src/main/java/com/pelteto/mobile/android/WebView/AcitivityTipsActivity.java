/*
 * Displays a TravelTips object passed as the Serializable extra "data": contact name and phone are
 * joined into one text view, and the tips text, when present, goes through
 * StringUtils.appendbulletLineHeader into a second text view.
 */
package com.pelteto.mobile.android.WebView;

import android.os.Bundle;
import android.widget.TextView;

import com.pelteto.mobile.android.utils.StringUtils;

public class AcitivityTipsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acitivity_tips);
		customActionBar();
		setTitle("活动提示");

		ActivityDetailActivity.TravelTips tips = (ActivityDetailActivity.TravelTips) getIntent().getExtras().getSerializable(
				"data");

		// Null fields are skipped, and only the name line ends in a newline; with neither field
		// set, text0 shows an empty string.
		String info = "";
		if (tips.contact_name != null) {
			info += "服务商：" + tips.contact_name + "\n";
		}
		if (tips.contact_phone != null) {
			info += "电话：" + tips.contact_phone;
		}
		TextView info_title = (TextView) findViewById(R.id.text0);
		info_title.setText(info);

		if (tips.tips != null) {
			TextView tips_info = (TextView) findViewById(R.id.text1);
			tips_info.setText(StringUtils.appendbulletLineHeader(tips.tips));
		}
	}
}
