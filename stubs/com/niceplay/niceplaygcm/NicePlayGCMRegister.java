package com.niceplay.niceplaygcm;

import android.content.Context;
import android.util.Log;

/** Stand-in for NicePlay's push registration (not rebuilt here): it logs what it is given. */
public class NicePlayGCMRegister {

	public static void register(Context context) {
		Log.i("NicePlayGCM", "register " + context.getPackageName());
	}
}
