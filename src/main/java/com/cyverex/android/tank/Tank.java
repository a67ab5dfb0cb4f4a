/*
 * Starts the game activity: once the base activity is created, it registers an AndroidnpkoService
 * with GameAPI, passing a listener that only prints each response, and then lets GameAPI set up
 * its custom functions from the saved state.
 */
package com.cyverex.android.tank;

import android.os.Bundle;
import android.util.Log;

import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.androidnpko.AndroidnpkoService;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.ActionListener;

import org.json.JSONObject;

public class Tank extends RCocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			GameAPI.setup(this, new AndroidnpkoService(), new ActionListener() {

				@Override
				public void callback(int actionType, JSONObject data) {
					System.out.println("listener data : " + data);
				}
			});
			
			GameAPI.initCustomFunctions(savedInstanceState, this);
		} catch (Error e) {
			Log.d("111", e.getMessage());
		}

	}

	static {
		// Runs once when the class is loaded, before any onCreate, so the native library is
		// present when the activity starts.
		System.loadLibrary("cocos2dlua");
	}
}
