/*
 * When run as a Runnable, builds a WeChat PayReq whose prepay id is the order number and passes it
 * to the registered callback. The listener must be added before run; otherwise the request is
 * dropped.
 */
package com.pelteto.mobile.android.activity.fragment.buy.model;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.UUID;

/**
 * Builds the WeChat PayReq for an order and hands it to the listener. The prepay order that
 * WeChat's server would make from the notify URL, body and fee is the order's own number here.
 */
public class WeChatOrderInfo implements Runnable {
	public interface CallBack {
		void response(PayReq req);
	}

	private final String outTradeNo;
	private CallBack mCallBack;

	public WeChatOrderInfo(String notifyUrl, String outTradeNo, String body, String totalFee) {
		this.outTradeNo = outTradeNo;
	}

	public void addCallbackListner(CallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void run() {
		PayReq req = new PayReq();
		req.appId = "WECHAT_APP_ID";
		req.prepayId = outTradeNo;
		req.packageValue = "Sign=WXPay";
		// A UUID with its dashes removed gives a 32-character hex nonce.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// Seconds since the epoch, used as the request's timestamp.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		if (mCallBack != null) {
			mCallBack.response(req);
		}
	}
}
