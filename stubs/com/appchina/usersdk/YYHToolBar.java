package com.appchina.usersdk;

import android.app.Activity;

/** Stand-in for the AppChina account SDK's toolbar (a sign-in service, not rebuilt here): it shows or hides, and opens the account centre. */
public class YYHToolBar {

	public static YYHToolBar instance;
	public AccountCenterListener accountCenterListener;
	public boolean showing;

	public static YYHToolBar getInstance(Activity activity, int position,
			int x, int y, boolean landscape, AccountCenterListener listener,
			boolean hasAccountCenter, Object extra, boolean hideOnStart) {
		if (instance == null) {
			instance = new YYHToolBar();
		}
		instance.accountCenterListener = listener;
		return instance;
	}

	public void show() {
		showing = true;
	}

	public void hide() {
		showing = false;
	}
}
