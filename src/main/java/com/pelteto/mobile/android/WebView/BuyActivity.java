/*
 * Hosts one purchase step in a fragment chosen from the launch extras, and the fragment reports
 * progress through next. Only a result with stage 3 ends the screen; other stages are ignored
 * here.
 */
package com.pelteto.mobile.android.WebView;

import android.content.Intent;
import android.os.Bundle;

import com.pelteto.mobile.android.activity.fragment.FragmentCallback;
import com.pelteto.mobile.android.activity.fragment.buy.BuyFragment;
import com.pelteto.mobile.android.activity.fragment.buy.PaymentFragment;

import org.json.JSONObject;

/**
 * With an order ("data") it shows the payment, else the order form; a paid order (stage 3) is
 * handed back as the result.
 */
public class BuyActivity extends BaseActivity implements FragmentCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customActionBar();
		setTitle("购买");
		if (savedInstanceState == null) {
			// An intent without extras gets an empty bundle, which leads to BuyFragment.
			Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
			showFragment(extras.getString("data") != null ? new PaymentFragment() : new BuyFragment(), extras);
		}
	}

	@Override
	public void next(JSONObject data) {
		if (data.optInt("stage") == 3) {
			// The caller receives the whole JSON as a string under "data".
			setResult(RESULT_OK, new Intent().putExtra("data", data.toString()));
			finish();
		}
	}
}
