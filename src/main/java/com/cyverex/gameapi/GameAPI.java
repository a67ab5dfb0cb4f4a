/*
 * Holds the single PlatformService and the game's ActionListener in static fields, which setup
 * sets together. Any class can then reach the service through getService and send answers back to
 * the game through outputResponse. Configuration values come from the application's manifest
 * meta-data. Errors are only written to the Android log under the GameAPI tag, which the tests
 * read back.
 */
package com.cyverex.gameapi;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.cyverex.facebook.FBHelper;
import com.cyverex.gameapi.util.ActionListener;

import org.json.JSONObject;

/** Where the game (Lua in the engine) reaches the platform service, and the service answers the game. */
public class GameAPI {

	private static final String TAG = "GameAPI";
	public static boolean tuType = false;
	private static PlatformService service;
	private static ActionListener gameListener;

	public static void setup(Activity activity, PlatformService platformService,
			ActionListener listener) {
		service = platformService;
		gameListener = listener;
		// The service gets the same listener as its initListener. setup must run before
		// getService, getConfigData or the two-argument outputResponse, because each of these
		// reads the fields set here.
		service.setup(activity, listener);
	}

	public static PlatformService getService() {
		return service;
	}

	public static void initCustomFunctions(Bundle savedInstanceState,
			Activity activity) {
		FBHelper.getInstance().init(activity);
	}

	public static String getConfigData(String key) {
		Activity activity = service.getCurrentActivity();
		try {
			return activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package gives an empty string. A key that is absent from the meta-data
			// still gives null, because Bundle.getString returns null for it.
			return "";
		}
	}

	public static void outputResponse(int type, JSONObject data,
			ActionListener listener) {
		// A null listener drops the answer without any error.
		if (listener != null) listener.callback(type, data);
	}

	public static void outputResponse(int type, JSONObject data) {
		outputResponse(type, data, gameListener);
	}

	public static void errorHandler(int type, String message) {
		Log.e(TAG, "error " + type + ": " + message);
	}
}
