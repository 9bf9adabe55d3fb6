/*
 * Robolectric tests for three helpers, each building its own objects so the tests share no state.
 * OrderModel must load back what it writes as JSON, and on a later load reset only a missing or
 * non-numeric field to its default. CreateTabHost must put each tab's tag into the indicator's
 * text view. PriceIndicator must flip both its arrow and its flag on every click while still
 * calling a listener set from outside.
 */
package com.pelteto.mobile.android.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pelteto.mobile.android.WebView.R;
import com.pelteto.mobile.android.activity.fragment.buy.model.OrderModel;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelperClassesTest {

	@Test
	public void orderModelLoadsWhatItWritesAndResetsOnlyABadField() throws Exception {
		OrderModel order = new OrderModel();
		order.order_title = "采摘票";
		order.unit_price = 12.5;
		order.product_id = 401;
		order.order_quantity = 2;
		order.product_consume_date = 1767225600L;
		order.coupon_worth = 3.5;
		order.coupon_id = 9;
		OrderModel copy = new OrderModel();
		copy.loadJson(order.getJson());
		// Comparing the two JSON texts checks every field in one assertion.
		assertEquals(order.getJson().toString(), copy.getJson().toString());

		// copy is reused from the round trip, so the asserts below show which fields a faulty
		// object resets and which still load normally.
		JSONObject bad = order.getJson();
		bad.remove("order_title");
		bad.put("product_id", "no number");
		copy.loadJson(bad);
		// A missing title becomes an empty string, not null.
		assertEquals("", copy.order_title);
		// A non-numeric id falls back to 0 rather than failing the load.
		assertEquals(0, copy.product_id);
		assertEquals(12.5, copy.unit_price, 0);
		assertEquals(9, copy.coupon_id);
	}

	@Test
	public void createTabHostLabelsEachTab() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CreateTabHost host = CreateTabHost.create(activity).setUpTabHost(activity.getSupportFragmentManager(), android.R.id.content)
				.addTab("A", Fragment.class, null).addTab("B", Fragment.class, null);
		for (String tag : new String[] { "A", "B" }) {
			// Each tab spec is found by its tag, and its indicator view holds the tabsText2 label.
			View tab = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getIndicatorAsView();
			assertEquals(tag, ((TextView) tab.findViewById(R.id.tabsText2)).getText());
		}
	}

	@Test
	public void priceIndicatorSwitchesItsArrowOnEveryClick() {
		PriceIndicator indicator = new PriceIndicator(RuntimeEnvironment.getApplication());
		final AtomicInteger outer = new AtomicInteger();
		indicator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				outer.incrementAndGet();
			}
		});
		// Before any click the arrow points down and the flag is false; after one click it is up
		// and true; the pattern repeats.
		int[] expected = { R.drawable.price_descend, R.drawable.price_acend, R.drawable.price_descend, R.drawable.price_acend };
		for (int clicks = 0; clicks < expected.length; clicks++) {
			// Index 2 of getCompoundDrawables is the right-hand drawable (left, top, right,
			// bottom).
			assertEquals(expected[clicks], shadowOf(indicator.getCompoundDrawables()[2]).getCreatedFromResId());
			assertEquals(clicks % 2 == 1, indicator.getIndicator());
			// The outer listener must see every click, so the indicator's own toggling must not
			// replace it.
			assertEquals(clicks, outer.get());
			indicator.performClick();
		}
	}
}
