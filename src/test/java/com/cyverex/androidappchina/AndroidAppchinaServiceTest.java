/*
 * Builds an RCocos2dxActivity and gives GameAPI an AndroidAppchinaService between create and
 * start, so the passed-on lifecycle callbacks reach that service. The test then drives the service
 * as the game would. The account SDK classes keep their listeners and toolbar in public static
 * fields, so tests fire sign-in, account-centre and toolbar events by hand and read SDK calls back
 * from the log. Answers collect in a blocking queue, and the account-centre test waits up to two
 * seconds for each one.
 */
package com.cyverex.androidappchina;

import static com.cyverex.android.tank.TankTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;
import com.appchina.usersdk.Account;
import com.appchina.usersdk.AccountManager;
import com.appchina.usersdk.YYHToolBar;
import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A game activity built for AppChina hands the AppChina service to GameAPI and reaches it through GameAPI. */
@RunWith(RobolectricTestRunner.class)
public class AndroidAppchinaServiceTest {

	private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
	private final ActionListener game = (type, data) -> answers.add(type + " " + data);
	/**
	 * A separate activity plays the sign-in screen, so a test can check that a successful sign-in
	 * finishes it.
	 */
	private final Activity signInScreen = Robolectric.buildActivity(Activity.class).setup().get();
	private ActivityController<RCocos2dxActivity> controller;
	private PlatformService service;

	@Before
	public void setUp() {
		// Only create runs before GameAPI.setup. start and resume come after it, so onResume
		// already finds the service.
		controller = Robolectric.buildActivity(RCocos2dxActivity.class).create();
		GameAPI.setup(controller.get(), new AndroidAppchinaService(), game);
		controller.start().resume();
		service = GameAPI.getService();
	}

	private YYHToolBar signIn() {
		service.login(new JSONObject(), game);
		// Completes the sign-in with ticket t1, user id 42 and name Ann, then returns the single
		// toolbar instance.
		AccountManager.loginListener.onLoginSuccess(signInScreen, new Account("t1", 42, "Ann"));
		return YYHToolBar.instance;
	}

	@Test
	public void setupStartsThePayAndAccountSdks() {
		// Setup must initialise the pay SDK with the pay app id and the account SDK with the
		// package name.
		assertEquals("init placeholderpayappid\n", log("SDKApi"));
		assertEquals("initSetting com.cyverex.android.worldwar.npko\n", log("AccountManager"));
	}

	@Test
	public void loginAnswersTheGameAndShowsTheToolbar() throws Exception {
		assertTrue(signIn().showing);
		assertTrue(signInScreen.isFinishing());
		// poll takes the success answer first. Its ticket, userid and openname come from the
		// Account's fields.
		JSONObject user = new JSONObject(answers.poll().substring(3)).getJSONObject("data");
		assertEquals("t1 42 Ann", user.get("ticket") + " " + user.get("userid") + " " + user.get("openname"));

		// A refused sign-in and a general error each answer 13 with code 1, leaving exactly two
		// entries.
		AccountManager.loginListener.onLoginError(signInScreen, new LoginErrorMsg(1, "refused"));
		AccountManager.loginListener.onError(signInScreen, new ErrorMsg(2, "broken"));
		assertEquals("[13 {\"code\":1}, 13 {\"code\":1}]", answers.toString());
	}

	@Test
	public void purchaseSendsTheSignedOrder() throws Exception {
		service.gameLoginCallback(new JSONObject("{\"gameid\":\"g1\"}"));
		service.purchase(new StoreItem(new JSONObject("{\"id\":\"i1\",\"gameid\":\"g1\",\"zoneid\":\"z1\","
				+ "\"totalprice\":6,\"payurl\":\"https://example.com/pay\"}")), game);
		assertTrue(log("SDKApi").matches("(?s).*startPay placeholderpayappid notifyurl=https://example.com/pay"
				+ "&appid=placeholderpayappid&waresid=1&quantity=1&exorderno=g1_\\d+"
				+ "&price=600&cpprivateinfo=g1_z1_i1&sign=[0-9a-f]{32}\n"));
	}

	@Test
	public void logoutHidesTheToolbar() {
		YYHToolBar toolbar = signIn();
		service.logout(new JSONObject(), game);
		assertFalse(toolbar.showing);
	}

	@Test
	public void accountCentreChangesTheUser() throws Exception {
		YYHToolBar toolbar = signIn();
		// The queue is cleared so that only account-centre answers are counted.
		answers.clear();
		toolbar.accountCenterListener.onChangeAccount(null, null);
		// Changing account before any game login must answer nothing within one second.
		assertNull(answers.poll(1, TimeUnit.SECONDS));

		toolbar.accountCenterListener.onLogout();
		// Logout from the account centre answers 9010 with null data. The toolbar is hidden only
		// after the main looper runs its posted work.
		assertEquals("9010 null", answers.poll(2, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(toolbar.showing);

		toolbar.show();
		service.gameLoginCallback(new JSONObject("{\"gameid\":\"g1\"}"));
		// After the game login, changing account must answer 9010 and hide the toolbar in the same
		// way.
		toolbar.accountCenterListener.onChangeAccount(null, null);
		assertEquals("9010 null", answers.poll(2, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(toolbar.showing);
	}

	@Test
	public void pauseHidesAndResumeShowsTheToolbar() {
		YYHToolBar toolbar = signIn();
		// Pausing hides the toolbar and resuming shows it again, through the activity callbacks
		// passed on to the service.
		controller.pause();
		assertFalse(toolbar.showing);
		controller.resume();
		assertTrue(toolbar.showing);
	}

	@Test
	public void forceUpdateOpensTheGivenUrl() throws Exception {
		service.forceUpdateApp(new JSONObject("{\"updateUrl\":\"https://example.com/tank\"}"), game);
		assertEquals("https://example.com/tank", shadowOf(controller.get()).getNextStartedActivity().getDataString());
	}
}
