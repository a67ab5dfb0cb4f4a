/*
 * Each trade gets an id joined from the bundle's u, s and i values and the clock, and each receipt
 * answers code 0.
 */
package com.niceplay.niceplaygb;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for NicePlay's trade and receipt server (a billing service, not rebuilt here): trades are created, receipts never verify (unpaid). */
public class NicePlayGB {

	private static final String TAG = "NicePlayGB";

	public interface OnNicePlayTradeInfoCreateFinishedListener {
		void onNicePlayTradeInfoCreateFinished(int code, String message, String tradeid);
	}

	public interface OnNicePlayVerifyReceiptFinishedListener {
		void onNicePlayVerifyReceiptFinishedListener(int code, String message);
	}

	public static void tradeInfoCreate(Context context, Bundle trade,
			OnNicePlayTradeInfoCreateFinishedListener listener) {
		Log.i(TAG, "tradeInfoCreate " + trade);
		String tradeid = trade.getString("u") + "-" + trade.getString("s") + "-"
				+ trade.getString("i") + "-" + System.currentTimeMillis();
		listener.onNicePlayTradeInfoCreateFinished(1, "created", tradeid);
	}

	public static void verifyReceipt(Context context, Bundle receipt,
			OnNicePlayVerifyReceiptFinishedListener listener) {
		Log.i(TAG, "verifyReceipt " + receipt);
		listener.onNicePlayVerifyReceiptFinishedListener(0, "receipt not paid");
	}
}
