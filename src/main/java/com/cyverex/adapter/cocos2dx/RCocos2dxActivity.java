/*
 * Passes five activity callbacks to the service stored in GameAPI: results, resume, pause, stop
 * and destroy. Each is passed on only after the superclass has handled it, and onStart is not
 * passed on.
 */
package com.cyverex.adapter.cocos2dx;

import android.content.Intent;

import com.cyverex.gameapi.GameAPI;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's base activity: hands the activity's events to the platform service. */
public class RCocos2dxActivity extends Cocos2dxActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// GameAPI.setup must have stored a service before the first of these callbacks runs,
		// because each one calls through getService. The AppChina test therefore calls setup
		// between create and start.
		GameAPI.getService().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameAPI.getService().onGameResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameAPI.getService().onGamePause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GameAPI.getService().onGameStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameAPI.getService().destroy();
	}
}
