package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for Google Play's in-app billing service (a billing service is not
 * rebuilt here). It connects, and sells nothing: it gives no buy screen, so
 * every purchase stays unpaid.
 */
public interface IInAppBillingService {

	Bundle getBuyIntent(int apiVersion, String packageName, String sku,
			String type, String developerPayload) throws RemoteException;

	abstract class Stub implements IInAppBillingService {

		/** BILLING_UNAVAILABLE */
		private static final int UNPAID = 3;

		public static IInAppBillingService asInterface(IBinder binder) {
			return new Stub() {

				@Override
				public Bundle getBuyIntent(int apiVersion, String packageName,
						String sku, String type, String developerPayload) {
					Bundle answer = new Bundle();
					answer.putInt("RESPONSE_CODE", UNPAID);
					return answer;
				}
			};
		}
	}
}
