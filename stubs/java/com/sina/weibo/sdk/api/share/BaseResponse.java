/* Stand-in for the Weibo share SDK, which is not served by any registry. */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
