/*
 * Stand-in for the WeChat SDK, a billing service that is not served by any registry. It plays an
 * installed WeChat that never takes a payment: every PayReq comes back to the app's
 * wxapi.WXPayEntryActivity as cancelled (errCode -2).
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static final String ERR_CODE = "_wxapi_baseresp_errcode";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean registerApp(String appId) {
				return appId != null;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				String pkg = context.getPackageName();
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
				intent.putExtra(ERR_CODE, -2);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				// Only errCode is set and a plain BaseResp is sent, where the real SDK hands
				// payment replies over as a PayResp.
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
