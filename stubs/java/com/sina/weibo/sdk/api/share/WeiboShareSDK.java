/*
 * Stand-in for the Weibo share SDK, which is not served by any registry. There is no Weibo client
 * here, so every share request is answered at once with ERR_FAIL.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {
	public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return appKey != null;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request) {
				BaseResponse response = new BaseResponse();
				response.errCode = WBConstants.ErrorCode.ERR_FAIL;
				response.errMsg = "Weibo client not installed";
				if (activity instanceof IWeiboHandler.Response) {
					((IWeiboHandler.Response) activity).onResponse(response);
				}
				return false;
			}
		};
	}
}
