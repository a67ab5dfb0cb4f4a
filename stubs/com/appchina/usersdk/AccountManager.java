package com.appchina.usersdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppChina account SDK (a sign-in service, not rebuilt here).
 * The sign-in screen is not shown: the listener is kept, and the sign-in side
 * (the host in a run, a test) answers through it.
 */
public class AccountManager {

	public static CallBackListener loginListener;

	public static void initSetting(Context context) {
		Log.i("AccountManager", "initSetting " + context.getPackageName());
	}

	public static void openYYHLoginActivity(Activity activity, int orientation,
			CallBackListener listener, boolean autoLogin) {
		loginListener = listener;
	}
}
