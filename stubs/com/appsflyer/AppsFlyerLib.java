package com.appsflyer;

import android.content.Context;
import android.util.Log;

/** Stand-in for the AppsFlyer SDK (ads attribution, not rebuilt here): it logs what it is given. */
public class AppsFlyerLib {

	private static final String TAG = "AppsFlyer";

	public static void setAppsFlyerKey(String key) {
		Log.i(TAG, "key " + key);
	}

	public static void sendTracking(Context context) {
		Log.i(TAG, "tracking " + context.getPackageName());
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		Log.i(TAG, "event " + eventName + " " + eventValue);
	}

	public static void setAppUserId(String id) {
		Log.i(TAG, "user " + id);
	}
}
