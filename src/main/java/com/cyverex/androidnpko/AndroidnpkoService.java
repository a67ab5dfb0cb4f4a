/*
 * Platform service that builds on GoogleService to add a separate login activity, trade-record
 * creation before Google billing, receipt verification, an alternate third-party pay screen, and
 * event logging. setup initialises the base service, reads the tracking key from manifest
 * metadata, registers for push messages and starts tracking. Login and purchase results come back
 * through onActivityResult, which is told apart by request code: LOGIN_REQUEST_CODE, the inherited
 * PURCHASE_REQUEST_CODE, and 100 for the third-party pay screen. Login stores pid, and
 * gameLoginCallback stores gameID; purchase reads both. The event logger is created lazily in
 * every method that uses it, so no call order is required.
 */
package com.cyverex.androidnpko;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.niceplay.authclient_th.AuthClientActivity;
import com.niceplay.niceplayevent.NicePlayEvent;
import com.niceplay.niceplaygb.NicePlayGB;
import com.niceplay.niceplaygcm.NicePlayGCMRegister;
import com.niceplay.niceplaymol.NicePlayMolActivity;
import com.cyverex.android.worldwar.npko.R;
import com.cyverex.facebook.FBHelper;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;
import com.cyverex.googleplay.GoogleService;

import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidnpkoService extends GoogleService {

	private String gameID;
	private ApplicationInfo appInfo;
	private String appsflyer_dev_key;
	private NicePlayEvent logger;
	/**
	 * Extra keys that Google billing puts in the purchase result intent, holding the purchase JSON
	 * and its signature.
	 */
	private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	/**
	 * Request code that lets onActivityResult recognise the login activity's result.
	 */
	private static final int LOGIN_REQUEST_CODE = 520;
	private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
	/**
	 * Trade id returned by tradeInfoCreate before a Google purchase and later sent along with the
	 * receipt in verifyReceipt.
	 */
	private String mTradeid = "";
	/**
	 * User id from the login activity's result, used as the uid in both purchase paths.
	 */
	private String pid;

	@Override
	public double getTotalPrice(StoreItem item) {
		return (GameAPI.tuType ? (item.getTotalPrice() * 100) : item
				.getTotalPrice());
	}

	public AndroidnpkoService() {
		super();
	}

	@Override
	public void setup(Activity gameActivity, ActionListener listener) {
		// The base setup runs first; the listener and activity are then reassigned here, and the
		// metadata is read before the tracking key is used.
		super.setup(gameActivity, listener);

		initListener = listener;
		currentAct = getCurrentActivity();
		initMetaData();
		// 用于接收Google Pub 推播訊息用
		try {
			// A failure to register is printed and does not stop the rest of setup.
			NicePlayGCMRegister.register(currentAct);
		} catch (Exception e) {
			System.out.println("e---------:" + e.getMessage());
		}
		// appsflyer
		if (logger == null) {
			logger = new NicePlayEvent(currentAct);
		}

		// The key comes from initMetaData and stays null if that metadata could not be read.
		AppsFlyerLib.setAppsFlyerKey(appsflyer_dev_key);
		AppsFlyerLib.sendTracking(currentAct);

	}

	private void initMetaData() {
		try {
			appInfo = currentAct
					.getPackageManager()
					.getApplicationInfo(currentAct.getPackageName(),
							PackageManager.GET_META_DATA);
			appsflyer_dev_key = appInfo.metaData
					.getString("appsflyer_dev_key");

		} catch (Exception e) {

		}

	}

	@Override
	public String gameLoginCallback(JSONObject data) {
		// gameID becomes the tracking user id and the Role prefix for third-party pay; zoneid is
		// logged as ServerID.
		gameID = data.optString("gameid");
		String zoneID = data.optString("zoneid");

		// appsflyer
		if (logger == null) {
			logger = new NicePlayEvent(currentAct);
		}

		AppsFlyerLib.sendTrackingWithEvent(currentAct, "login", "");
		AppsFlyerLib.setAppUserId(gameID);

		Bundle params = new Bundle();
		params.putString("ServerID", zoneID);
		logger.logEvent("EventGameStart", params);
		return super.gameLoginCallback(data);
	}

	@Override
	public String login(final JSONObject data, final ActionListener listener) {
		loginListener = listener;
		
		currentAct.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Intent intent = new Intent(currentAct, AuthClientActivity.class);

				// The app icon is decoded and compressed to JPEG bytes, then passed to the login
				// screen as "GameLogo".
				byte[] bytedata = bitmapToBytes(BitmapFactory
						.decodeResource(currentAct.getResources(), R.drawable.icon));
				intent.putExtra("GameLogo", bytedata);
				// The result returns through onActivityResult with LOGIN_REQUEST_CODE.
				currentAct.startActivityForResult(intent, LOGIN_REQUEST_CODE);
			}
		});
		return super.login(data, listener);

	}

	@Override
	public String purchase(final StoreItem item, final ActionListener listener) {
		// A thirdPay value of "1" opens the third-party pay screen under request code 100; any
		// other value goes through trade creation and then Google billing.
		if ("1".equals(item.getThirdPay())) {

			Intent i = new Intent(currentAct, NicePlayMolActivity.class);

			Bundle b = new Bundle();

			b.putString("uid", pid);
			b.putString("Server", item.getZoneID());
			// Role is the gameID followed by "OD", e.g. "g1OD".
			b.putString("Role", gameID + "OD");

			i.putExtras(b);
			currentAct.startActivityForResult(i, 100);
		} else {

			// Without a network, nothing is started and the method still returns an empty string.
			if (isNetworkAvailable(currentAct)) {
				Bundle b = new Bundle();

				b.putString("u", pid);
				b.putString("i", item.getID());
				b.putString("s", item.getZoneID());
				b.putString("r", item.getGameID());

				NicePlayGB
						.tradeInfoCreate(
								currentAct,
								b,
								new NicePlayGB.OnNicePlayTradeInfoCreateFinishedListener() {

									@Override
									public void onNicePlayTradeInfoCreateFinished(
											int code, String message,
											String tradeid) {
										System.out
												.println("TradeInfoCreate:code="
														+ code + " message="
														+ message + " tradeid="
														+ tradeid);
										// Only code 1 continues: the trade id is kept for
										// verifyReceipt and the inherited purchase flow is
										// started.
										if (code == 1) { // successful
											System.out.println("success tradeid:"
													+ tradeid);
											mTradeid = new String(tradeid);

											// A qualified super call is needed inside the
											// anonymous listener, where a plain super would refer
											// to the listener's own superclass.
											AndroidnpkoService.super.purchase(
													item, listener);
										}
									}
								});
			}
		}
		return "";
	}

	/**
	 * Returns true only when an active network exists and is connected; a missing
	 * ConnectivityManager counts as no network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			System.out.println("NetWorkState  Unavailabel");
			return false;
		} else {
			System.out.println("NetWorkState  availabel");
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class handles its own request codes first; the checks below add platform steps.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PURCHASE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			if (data == null) {
				GameAPI.errorHandler(3,
						"Google Purchase responses null!");
				return;
			}

			// getExtras is read without a null check, so a result intent with no extras would
			// throw here.
			String inAppJson = data.getExtras().getString(INAPP_PURCHASE_DATA);
			String inAppSign = data.getExtras().getString(INAPP_DATA_SIGNATURE);

			System.out.println("google pay callback success");

			if (logger == null) {
				logger = new NicePlayEvent(currentAct);
			}
			
			Bundle params = new Bundle();
			params.putString("Type", "1");
			logger.logEvent("EventGetStoreCoin", params);
			try{
				// orderId is "" if the key is missing; invalid JSON prints a stack trace and skips
				// verification.
				JSONObject jo = new JSONObject(inAppJson);
				String orderId = jo.optString("orderId");
				if (mTradeid != null){
					verifyReceipt(orderId,inAppJson,inAppSign);
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}

		}

		if (requestCode == LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			try {
				// On a successful login, the uid becomes pid and a null fbuid is replaced by ""
				// before being sent as the extra text field; any exception is ignored, and no
				// result is sent.
				Bundle bundle = data.getExtras();
				pid = bundle.getString("uid");
				String fbuid = bundle.getString("fbuid");
				System.out.println("pid+fuid:" + pid + " " + fbuid);
				if (fbuid == null){
					fbuid = "";
				}
				loginToGame("", pid, "", "", "", 0,fbuid);
			} catch (Exception e) {

			}
		} else if (requestCode == LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
			// A cancelled login screen is reported to the game as a failed login.
			loginCancel();
		}

		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			// The third-party pay result is only printed and is not forwarded to the game.
			String meg = data.getExtras().getString("meg");
			System.out.println("MOL PAY RESUTL:" + meg);

		}
	}

	@Override
	public String getPlatformPrefix() {

		String platformprefix = GameAPI.getConfigData("platformprefix");
		System.out.println("PlatformPrefix:" + platformprefix);
		return platformprefix;
	}

	private void loginToGame(String ticket, String userid, String openname,
			String openid, String oauthv, int serverbind, String txt1) {
		// The Facebook id goes into the first extra text slot after the platform prefix; the
		// ticket and open fields are empty.
		JSONObject outputData = formatDataLoginData(ticket, userid, openname,
				openid, oauthv, "4", serverbind, getPlatformPrefix(), txt1, "",
				"");
		JSONObject resultlogin = formatCppData(0, outputData);
		GameAPI.outputResponse(13, resultlogin,
				loginListener);
	}

	@Override
	public String logout(JSONObject data, ActionListener listener) {

		currentAct.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// The Facebook session is closed on the UI thread, while the base logout runs
				// right away on the calling thread.
				FBHelper.getInstance().logout();

			}
		});

		return super.logout(data, listener);
	}

	private void loginCancel() {
		JSONObject cancelLogin = formatCppData(1, null);
		// Status 1 with no data, sent under the same code 13 used for a successful login.
		GameAPI.outputResponse(13, cancelLogin,
				loginListener);
	}

	/** 换帐号 */
	@SuppressWarnings("unused")
	private void switchUser() {

		// Waits 500 ms on a Timer thread; the task cancels the timer, so 9013 is sent exactly
		// once.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				GameAPI.outputResponse(9013, null);
			}
		}, 500);
	}

	public byte[] bitmapToBytes(Bitmap bitmap) {

		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// Quality 50 keeps the icon bytes small; the bitmap must not be null.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bStream);
		return bStream.toByteArray();
	}
	
	/**
	 * Sends the trade id, the Google order id as receipt, the raw purchase JSON and its signature;
	 * the result is only printed.
	 */
	private void verifyReceipt(String orderId,String inappData,String signature){
		System.out.println("google pay VerifyReceip--- mTradeid --->"+mTradeid);
		Bundle b = new Bundle();
		
		b.putString("tradeid", mTradeid);
		b.putString("receipt", orderId);
	    b.putString("order", inappData);
	    b.putString("ordersign", signature);
	    
	    NicePlayGB.verifyReceipt(currentAct, b, new NicePlayGB.OnNicePlayVerifyReceiptFinishedListener() {
			
			@Override
			public void onNicePlayVerifyReceiptFinishedListener(int code, String message) {
				if (code != 1) {
					System.out.println("VerifyReceipt:VerifyReceiptError: " + message);
				} else {
					System.out.println("VerifyReceipt"+":VerifyReceipt success");
				}
			}
		});
	}

	@Override
	public String getRayUserLvUp(JSONObject data) {
		System.out.println("getRayUserLvUp:"+data);
		// Each logging method creates the logger if needed, because these callbacks can arrive
		// before or without setup having created it.
		if (logger == null) {
			logger = new NicePlayEvent(currentAct);
		}
		Bundle params = new Bundle();
		params.putString("Type", "0");
		// The user level is logged as the Amount of a level event.
		params.putString("Amount", data.optString("userlv"));
		logger.logEvent("EventGetLevel", params);
		return super.getRayUserLvUp(data);
	}

	@Override
	public String getRayNoviceGuideEnd() {	
		System.out.println("getRayNoviceGuideEnd");
		if (logger == null) {
			logger = new NicePlayEvent(currentAct);
		}
		Bundle params = new Bundle();
		// The end of the guide is logged as role-create Type 1, plus a mission event with Status 1
		// for "GuideEnd".
		params.putString("Type", "1");
		logger.logEvent("EventRoleCreate", params);
		
		Bundle params2 = new Bundle();
		params2.putString("Type", "0");
		params2.putString("Status", "1");	
		params2.putString("MID", "GuideEnd");	
		logger.logEvent("EventMission", params2);
		return super.getRayNoviceGuideEnd();
	}

	@Override
	public String getRayNoviceGuideStart() {	
		System.out.println("getRayNoviceGuideStart");
		if (logger == null) {
			logger = new NicePlayEvent(currentAct);
		}
		Bundle params = new Bundle();
		// The start of the guide uses Type 0 and mission Status 0, matching getRayNoviceGuideEnd.
		params.putString("Type", "0");
		logger.logEvent("EventRoleCreate", params);
		
		Bundle params2 = new Bundle();
		params2.putString("Type", "0");
		params2.putString("Status", "0");
		params2.putString("MID", "GuideStart");		
		logger.logEvent("EventMission", params2);
		return super.getRayNoviceGuideStart();
	}

	@Override
	public String onGamePause() {
		return super.onGamePause();
	}

	@Override
	public String onGameStop() {

		if (logger == null) {
			logger = new NicePlayEvent(currentAct);
		}
		
		// Logs a quit event before the base stop handling.
		logger.logEvent("EventGameQuit");
		return super.onGameStop();
	}

	@Override
	public String onGameResume() {

		if (logger == null) {
			logger = new NicePlayEvent(currentAct);
		}
		
		// Logs a resume event before the base resume handling.
		logger.logEvent("EventGameResume");
		return super.onGameResume();
	}

	/** 强制更新 */
	@Override
	public String forceUpdateApp(JSONObject data, ActionListener listener) {
		String updateUrl = data.optString("updateUrl");

		if (updateUrl.equals("")) {
			String packageName = this.parent.getPackageName();
			updateUrl = "market://details?id=" + packageName;
		}

		Uri uri = Uri.parse(updateUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		getCurrentActivity().startActivity(intent);
		return "";
	}

	@Override
	public String onExit(JSONObject data, ActionListener listener) {
		// On exit, a cancelled login is reported to the game before the base exit handling.
		loginCancel();
		return super.onExit(data, listener);
	}
}
