package com.niceplay.niceplaymol;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for NicePlay's MOL payment screen (a billing service, not rebuilt here): it finishes cancelled by itself. */
public class NicePlayMolActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
