/* Stand-in for the WeChat SDK, which is not served by any registry. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
}
