/*
 * The constructor pulls the resultStatus and result values out of Alipay's answer string once. A
 * null answer, or a key that is absent, leaves that value null.
 */
package com.pelteto.mobile.android.activity.fragment.buy.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Alipay's answer: "resultStatus={..};memo={..};result={..}".
 */
public class AliPayResult {
	private String resultStatus;
	private String result;

	public AliPayResult(String raw) {
		if (raw != null) {
			resultStatus = value(raw, "resultStatus");
			result = value(raw, "result");
		}
	}

	private static String value(String raw, String key) {
		// The lazy group stops at the first "}" that ends the string or comes before ";":
		// "resultStatus={9000};memo={}" yields "9000".
		Matcher matcher = Pattern.compile(key + "=\\{(.*?)\\}(;|$)").matcher(raw);
		return matcher.find() ? matcher.group(1) : null;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
