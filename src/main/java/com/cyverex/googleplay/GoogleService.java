/*
 * Binds to the Play Store's in-app billing service during setup and keeps the binder in mService
 * while connected. purchase asks that service for a buy intent for the item's id, passing the game
 * id as developer payload. It then starts the intent for a result under PURCHASE_REQUEST_CODE, and
 * the result comes back through the activity's onActivityResult. Refusals and exceptions are
 * written to the log through GameAPI.errorHandler rather than answered to the game, and destroy
 * unbinds the service.
 */
package com.cyverex.googleplay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

/** Google Play in-app billing for the services that sell through Play. */
public class GoogleService extends PlatformService {

	/**
	 * The Tank test delivers Play purchase results by hand under this same code, 10001.
	 */
	protected static final int PURCHASE_REQUEST_CODE = 10001;
	private IInAppBillingService mService;

	private final ServiceConnection mServiceConn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// Runs on the main thread once the bind completes. Until then mService is null, and
			// purchase ends in its catch block.
			mService = IInAppBillingService.Stub.asInterface(binder);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};

	@Override
	public void setup(Activity gameActivity, ActionListener listener) {
		super.setup(gameActivity, listener);
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Android refuses to bind a service through an implicit intent, so the Play Store package
		// is named explicitly.
		intent.setPackage("com.android.vending");
		parent.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	@Override
	public String purchase(StoreItem item, ActionListener listener) {
		try {
			// Asks billing API version 3 for an in-app product, with the game id passed as the
			// developer payload.
			Bundle buy = mService.getBuyIntent(3, parent.getPackageName(),
					item.getID(), "inapp", item.getGameID());
			PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
			// A missing BUY_INTENT means Play refused the purchase, and its RESPONSE_CODE goes
			// into the message. The Tank test, for example, sees "error 3: Google Purchase
			// refused: 3".
			if (pendingIntent == null) {
				GameAPI.errorHandler(3, "Google Purchase refused: "
						+ buy.getInt("RESPONSE_CODE"));
				return "";
			}
			// The three zeros are the flags mask, the flag values and the extra flags for filling
			// in the intent.
			parent.startIntentSenderForResult(pendingIntent.getIntentSender(),
					PURCHASE_REQUEST_CODE, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			// Any exception from the billing call or from starting the intent is written to the
			// log under type 3, and purchase still returns an empty string.
			GameAPI.errorHandler(3, e.getMessage());
		}
		return "";
	}

	@Override
	public void destroy() {
		// Unbinds only while a binder is held, and clears mService so that a repeated destroy does
		// nothing.
		if (mService != null) {
			parent.unbindService(mServiceConn);
			mService = null;
		}
	}
}
