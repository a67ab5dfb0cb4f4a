/*
 * Platform service that adapts GameAPI to a store account SDK and a pay SDK. setup reads the pay
 * app id and key from manifest metadata, then initialises SDKApi and AccountManager; both steps
 * need currentAct, so they run in that order. login opens the SDK login screen on the UI thread
 * and later reports success or cancel to GameAPI with code 13 through the stored loginListener,
 * then shows a toolbar. gameLoginCallback sets the haslogin flag, which gates account-change
 * handling, and stores the gameID used in order numbers. Pause, resume and logout hide or show the
 * toolbar.
 */
package com.cyverex.androidappchina;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;
import com.appchina.usersdk.Account;
import com.appchina.usersdk.AccountCenterListener;
import com.appchina.usersdk.AccountManager;
import com.appchina.usersdk.CallBackListener;
import com.appchina.usersdk.YYHToolBar;
import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AndroidAppchinaService extends PlatformService {

	private String gameID;
	private ApplicationInfo appInfo;
	private String payAppId;
	private String payAppKey;
	private YYHToolBar mBar;
	/**
	 * True only between gameLoginCallback and the next login or logout call; onChangeAccount does
	 * nothing while it is false.
	 */
	private boolean haslogin = false;

	AccountCenterListener accountCenterListener = new AccountCenterListener() {

		@Override
		public void onLogout() {
			switchUser();
		}

		@Override
		public void onChangeAccount(Account oldAccount, Account newAccount) {
			if (haslogin) {

				// sendKeyDownUpSync may not be called from the main thread, so the Back key is
				// sent from a new thread while switchUser runs alongside it.
				new Thread(new Runnable() {

					@Override
					public void run() {

						new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);

					}
				}).start();

				switchUser();
			}
		}
	};

	@Override
	public double getTotalPrice(StoreItem item) {

		// With GameAPI.tuType set, the total is scaled by 100, e.g. 6 becomes 600; otherwise it is
		// passed through unchanged.
		return (GameAPI.tuType ? (item.getTotalPrice() * 100) : item.getTotalPrice());
	}

	@Override
	public String getPlatformPrefix() {
		return GameAPI.getConfigData("platformprefix");
	}

	public AndroidAppchinaService() {
		super();
	}

	@Override
	public void setup(Activity gameActivity, ActionListener listener) {
		parent = gameActivity;
		initListener = listener;
		// currentAct must be assigned before initMetaData and initAppChinaSDK, because both read
		// it.
		currentAct = getCurrentActivity();
		initMetaData();
		initAppChinaSDK();
	}

	private void initMetaData() {
		try {
			appInfo = currentAct.getPackageManager().getApplicationInfo(currentAct.getPackageName(), PackageManager.GET_META_DATA);

			// Underscores are stripped from the app id, e.g. "a_b" becomes "ab"; if the metadata
			// or a key is absent, the exception is swallowed and the fields stay null.
			payAppId = appInfo.metaData.getString("APPCHINA_PAY_APPID").replace("_", "");
			payAppKey = appInfo.metaData.getString("APPCHINA_PAY_APPKEY");
		} catch (Exception e) {

		}

	}

	private void initAppChinaSDK() {

		SDKApi.init(currentAct, 1, payAppId);

		AccountManager.initSetting(currentAct);

	}

	@Override
	public String login(final JSONObject data, final ActionListener listener) {
		// Cleared so that account changes are ignored until the game confirms this new login
		// through gameLoginCallback.
		haslogin = false;
		loginListener = listener;
		currentAct.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Posted to the UI thread because it starts an activity; the outcome arrives in
				// the callbacks below.
				AccountManager.openYYHLoginActivity(currentAct,
						1,
						new CallBackListener() {
							@Override
							public void onLoginSuccess(Activity activity,
									Account account) {
								// ……登录成功后游戏自己的逻辑处理
								activity.finish();
								// Closes the SDK screen, then forwards the ticket, the numeric
								// userId as a string and the openName, with serverbind 1.
								loginToGame(account.ticket,
										String.valueOf(account.userId),
										account.openName, "", "", 1);
								mBar = YYHToolBar.getInstance(currentAct,
										2,
										0,
										1,
										false, accountCenterListener, true, null, false);
								// getInstance may return null, so the toolbar is shown only when
								// one was created.
								if (mBar != null) {
									mBar.show();
								}
							}

							@Override
							public void onLoginError(Activity activity, LoginErrorMsg msg) {
								activity.finish();
								// Both error callbacks report the same cancel result to the game.
								loginCancel();

							}

							@Override
							public void onError(Activity activity, ErrorMsg msg) {
								activity.finish();
								loginCancel();
							}
						}, true);

			}
		});

		// Returns the base result at once; the real login result reaches the listener later
		// through loginToGame or loginCancel.
		return super.login(data, listener);
	}

	@Override
	public String purchase(final StoreItem item, final ActionListener listener) {

		currentAct.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				PayRequest payRequest = new PayRequest();
				payRequest.addParam("notifyurl", item.getPayUrl());
				payRequest.addParam("appid", payAppId);
				payRequest.addParam("waresid", "1");
				payRequest.addParam("quantity", 1);
				// The order number joins the gameID stored by gameLoginCallback with the current
				// milliseconds, e.g. "g1_12345", so purchase relies on that callback having run.
				payRequest.addParam("exorderno", gameID + "_" + System.currentTimeMillis());
				// The double price is truncated to int, then multiplied by 100, e.g. a total of
				// 6.8 with tuType off gives 6 and then 600.
				payRequest.addParam("price", ((int)getTotalPrice(item))*100);
				payRequest.addParam("cpprivateinfo", formatDataCustomInfo(item));

				// The parameters are signed with the payAppKey read in initMetaData.
				String paramUrl = payRequest.genSignedUrlParamString(payAppKey);

				SDKApi.startPay(currentAct, paramUrl,
						new IPayResultCallback() {
							@Override
							public void onPayResult(int resultCode, String signvalue, String resultInfo) {
								
							}
						});

			}
		});

		// Returns immediately; the pay screen is started later on the UI thread.
		return "";
	}

	@Override
	public void destroy() {

	}

	@Override
	public String logout(JSONObject data, ActionListener listener) {
		haslogin = false;
		currentAct.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (mBar != null) {
					mBar.hide();
				}

			}
		});
		return super.logout(data, listener);
	}

	/** 强制更新 */
	@Override
	public String forceUpdateApp(JSONObject data, ActionListener listener) {
		// optString yields an empty string when updateUrl is absent, and that value is parsed as
		// is.
		String updateUrl = data.optString("updateUrl");
		Uri uri = Uri.parse(updateUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		getCurrentActivity().startActivity(intent);
		return "";
	}

	@Override
	public String onGamePause() {
		if (mBar != null) {
			mBar.hide();
		}

		return super.onGamePause();
	}

	@Override
	public String onGameResume() {

		if (mBar != null) {
			mBar.show();
		}

		return super.onGameResume();
	}

	private void loginToGame(String ticket, String userid, String openname, String openid, String oauthv, int serverbind) {
		// Passes the fixed value "4" and the configured platform prefix; the last three text
		// fields are empty.
		JSONObject outputData = formatDataLoginData(ticket, userid, openname, openid, oauthv, "4", serverbind, getPlatformPrefix(), "", "", "");
		JSONObject resultlogin = formatCppData(0, outputData);
		GameAPI.outputResponse(13, resultlogin, loginListener);
	}

	private void loginCancel() {
		JSONObject cancelLogin = formatCppData(1, null);
		// Status 1 with no data signals a cancelled or failed login under the same code 13 as a
		// success.
		GameAPI.outputResponse(13, cancelLogin, loginListener);
	}

	/** 换帐号 */
	private void switchUser() {

		// Waits 500 ms on a Timer thread; the timer cancels itself in run, so the task fires once,
		// hides the toolbar on the UI thread and then sends 9010 from the timer thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();

				currentAct.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mBar != null) {
							mBar.hide();
						}
					}
				});

				GameAPI.outputResponse(9010, null);
			}
		}, 500);
	}

	@Override
	public String gameLoginCallback(JSONObject data) {
		// Marks the login as confirmed and keeps gameid for the purchase order numbers.
		haslogin = true;
		gameID = data.optString("gameid");
		return "";
	}

}
