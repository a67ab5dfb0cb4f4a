package com.niceplay.niceplayevent;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for NicePlay's analytics (not rebuilt here): it logs the events it is given. */
public class NicePlayEvent {

	public NicePlayEvent(Context context) {
	}

	public void logEvent(String event) {
		Log.i("NicePlayEvent", event);
	}

	public void logEvent(String event, Bundle params) {
		Log.i("NicePlayEvent", event + " " + params);
	}
}
