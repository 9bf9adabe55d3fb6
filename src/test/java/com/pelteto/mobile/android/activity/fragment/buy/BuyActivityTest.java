/*
 * Tests the buying screen: its quantity counter and the payment of an order passed as JSON in the
 * data extra. pay starts the server and builds the activity through a controller kept in a field,
 * so @After can pause, stop and destroy it. Payment goes through the first fragment, a
 * PaymentFragment whose mNotify is awaited before submit. The Alipay attempt and the WeChat entry
 * activity both end in a "取消支付" toast, and posting a MessageEvent on the event bus sets the
 * activity's result to JSON carrying stage and out_trade_no.
 */
package com.pelteto.mobile.android.activity.fragment.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelteto.mobile.android.ApiServer;
import com.pelteto.mobile.android.WebView.BuyActivity;
import com.pelteto.mobile.android.WebView.R;
import com.pelteto.mobile.android.WebView.wxapi.WXPayEntryActivity;
import com.pelteto.mobile.android.model.MessageEvent;
import com.pelteto.mobile.android.utils.MessageUtils;
import com.pelteto.mobile.android.utils.Network;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyActivityTest {
	/**
	 * Holds whichever activity the test built so destroy can shut it down; null means nothing is
	 * torn down.
	 */
	private ActivityController<BuyActivity> controller;

	private BuyActivity pay(long serialNumber) throws Exception {
		ApiServer.start();
		String order = "{\"order\":{\"productName\":\"采摘票\",\"totalFee\":12.5,\"serialNumber\":" + serialNumber
				+ ",\"couponDiscount\":0}}";
		controller = Robolectric.buildActivity(BuyActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class).putExtra("data", order));
		return controller.setup().get();
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@After
	public void destroy() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void theCounterStartsAtOneAndStaysAboveIt() {
		// Built with no data extra, only to exercise the counter.
		controller = Robolectric.buildActivity(BuyActivity.class).setup();
		BuyActivity activity = controller.get();
		assertEquals("1", text(activity, R.id.count));
		activity.findViewById(R.id.plus).performClick();
		assertEquals("2", text(activity, R.id.count));
		activity.findViewById(R.id.minus).performClick();
		activity.findViewById(R.id.minus).performClick();
		// Two minus clicks from 2 leave 1, not 0, so the counter stops at one.
		assertEquals("1", text(activity, R.id.count));
	}

	@Test
	public void paysThroughAlipayAndWeChatAndHandsBackAPaidOrder() throws Exception {
		BuyActivity activity = pay(20260001);
		assertEquals("采摘票", text(activity, R.id.order_title));
		// totalFee 12.5 is shown with two decimals and a 元 suffix, and couponDiscount 0 shows the
		// no-discount string.
		assertEquals("12.50元", text(activity, R.id.order_payment_amount));
		assertEquals(activity.getString(R.string.buy_no_discount_info), text(activity, R.id.order_discount_amount));
		final PaymentFragment fragment = (PaymentFragment) activity.getSupportFragmentManager().getFragments().get(0);
		// The test waits for the fragment's mNotify before the first submit click.
		ApiServer.waitFor(() -> fragment.mNotify != null);

		activity.findViewById(R.id.submit).performClick();
		ApiServer.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));

		ShadowToast.reset();
		activity.findViewById(R.id.weixinpay).performClick();
		activity.findViewById(R.id.submit).performClick();
		// The WeChat intent is recorded on the application rather than the activity, so it is read
		// from the application's shadow.
		Intent wechat = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
		assertNotNull(Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup().get());
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

		// Posting event 13 makes the activity set its result; the returned data carries stage 3
		// and out_trade_no equal to serialNumber 20260001.
		MessageUtils.eventBus.post(new MessageEvent(13));
		JSONObject result = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("data"));
		assertEquals(3, result.getInt("stage"));
		assertEquals(20260001, result.getLong("out_trade_no"));
	}

	@Test
	public void anUnknownOrderShowsTheServersMessageUnlessTheScreenWasLeft() throws Exception {
		// The server does not know serial number 1 and answers with a message, which shows as the
		// toast 订单不存在.
		BuyActivity activity = pay(1);
		ApiServer.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));

		PaymentFragment fragment = (PaymentFragment) activity.getSupportFragmentManager().getFragments().get(0);
		// After teardown, controller is cleared so @After does nothing more, and the fragment's
		// request is queued again. Once the console shows it and the looper is idled, no toast has
		// appeared, because the screen is gone.
		destroy();
		controller = null;
		ShadowToast.reset();
		// Only console text after this offset counts, because the first request also contained
		// serialNumber=1.
		final int asked = ApiServer.console().length();
		Network.getInstance().addToRequestQueue(fragment.getRequest());
		ApiServer.waitFor(() -> ApiServer.console().substring(asked).contains("serialNumber=1"));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
