/*
 * Stand-in for the Alipay SDK's PayTask, a billing service that is not served by any registry.
 * It never takes a payment: every order is answered as cancelled by the user (6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
