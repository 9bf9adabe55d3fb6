/*
 * Receives the payment callback intent. onCreate lets the WXAPI dispatch it to onReq or onResp,
 * and finishes at once if it cannot. onResp turns the result into an event on
 * MessageUtils.eventBus and closes.
 */
package com.pelteto.mobile.android.WebView.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.pelteto.mobile.android.model.MessageEvent;
import com.pelteto.mobile.android.utils.MessageUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat answers a payment here; the outcome goes to the payment screen as a MessageEvent: 13 paid,
 * 15 cancelled, 14 failed.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true).handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// errCode 0 counts as paid and -2 as cancelled; every other code counts as failed.
		int type = resp.errCode == 0 ? 13 : (resp.errCode == -2 ? 15 : 14);
		MessageUtils.eventBus.post(new MessageEvent(type));
		finish();
	}
}
