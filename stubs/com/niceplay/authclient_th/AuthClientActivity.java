package com.niceplay.authclient_th;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for NicePlay's sign-in screen (a sign-in service, not rebuilt here): it finishes cancelled by itself. */
public class AuthClientActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
