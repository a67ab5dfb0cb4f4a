package com.appchina.usersdk;

import android.app.Activity;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;

/** Stand-in for the AppChina account SDK (a sign-in service, not rebuilt here): the sign-in's answer. */
public interface CallBackListener {

	void onLoginSuccess(Activity activity, Account account);

	void onLoginError(Activity activity, LoginErrorMsg msg);

	void onError(Activity activity, ErrorMsg msg);
}
