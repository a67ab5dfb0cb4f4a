package com.iapppay.mpay.ifmgr;

/** Stand-in for the AppChina pay SDK (a billing service, not rebuilt here): the payment's answer. */
public interface IPayResultCallback {

	void onPayResult(int resultCode, String signvalue, String resultInfo);
}
