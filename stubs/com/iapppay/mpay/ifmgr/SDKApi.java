package com.iapppay.mpay.ifmgr;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the AppChina pay SDK (a billing service, not rebuilt here): it takes the order and answers unpaid. */
public class SDKApi {

	public static final int PAY_FAIL = 1;
	private static String appId;

	public static void init(Activity activity, int orientation, String payAppId) {
		appId = payAppId;
		Log.i("SDKApi", "init " + appId);
	}

	public static void startPay(Activity activity, String signedParams,
			IPayResultCallback callback) {
		Log.i("SDKApi", "startPay " + appId + " " + signedParams);
		callback.onPayResult(PAY_FAIL, null, "unpaid");
	}
}
