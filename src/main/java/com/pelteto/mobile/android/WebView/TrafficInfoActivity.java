/*
 * Fills the two title/text pairs of the tips layout: 地址 with the address and 交通 with the traffic
 * text from the extra model. A null field leaves its text view unchanged.
 */
package com.pelteto.mobile.android.WebView;

import android.os.Bundle;

import com.pelteto.mobile.android.model.TrafficInfoModel;

/**
 * The address and the way there of a place (TrafficInfoModel under "data").
 */
public class TrafficInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acitivity_tips);
		customActionBar();
		setTitle("交通信息");
		TrafficInfoModel info = (TrafficInfoModel) getIntent().getSerializableExtra("data");
		setTextView(R.id.title0, "地址");
		setTextView(R.id.text0, info.address);
		setTextView(R.id.title1, "交通");
		setTextView(R.id.text1, info.traffic);
	}
}
