/*
 * Keeps one helper, created on first use, that init hands the game activity. Its logout clears
 * Facebook's current access token so that no user stays signed in.
 */
package com.cyverex.facebook;

import android.app.Activity;

import com.facebook.AccessToken;

/** The game's one Facebook helper. */
public class FBHelper {

	private static FBHelper instance;
	private Activity activity;

	public static FBHelper getInstance() {
		if (instance == null) {
			instance = new FBHelper();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	public void logout() {
		AccessToken.setCurrentAccessToken(null);
	}
}
