/*
 * Assembles Alipay's order string from fixed service fields and the order's number, subject and
 * fee. Each value sits in double quotes and the pairs are joined by "&". The subject also serves
 * as the body.
 */
package com.pelteto.mobile.android.activity.fragment.buy.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The order string handed to Alipay's PayTask (unsigned: no key is kept in the app).
 */
public class AlipayOrderInfo {
	private final String notifyUrl;
	private final String outTradeNo;
	private final String subject;
	private final String totalFee;

	public AlipayOrderInfo(String notifyUrl, String outTradeNo, String subject, String totalFee) {
		this.notifyUrl = notifyUrl;
		this.outTradeNo = outTradeNo;
		this.subject = subject;
		this.totalFee = totalFee;
	}

	public String getOrderInfo() throws UnsupportedEncodingException {
		// Only the notify URL is URL-encoded; the other values go in as given. Java always
		// supports UTF-8, so the declared exception does not arise here.
		return "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + subject
				+ "\"&total_fee=\"" + totalFee + "\"&notify_url=\"" + URLEncoder.encode(notifyUrl, "UTF-8")
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
	}
}
