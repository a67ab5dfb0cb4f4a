/*
 * Starts the Tank launcher activity under Robolectric and drives the service that GameAPI holds
 * afterwards. Results are checked through the Android log read per tag, the activities started for
 * a result, and the answers the game listener collects. Each answer is stored as the action type,
 * a space and the JSON text, so a "13 ..." answer has its first three characters stripped before
 * it is parsed.
 */
package com.cyverex.android.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;
import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/** Tank started as the launcher; the NicePlay / Google Play service reached through GameAPI as the game does. */
@RunWith(RobolectricTestRunner.class)
public class TankTest {

	/**
	 * JUnit builds a new test instance for each test, so every test starts with an empty list.
	 */
	private final List<String> answers = new ArrayList<>();
	private final ActionListener game = (type, data) -> answers.add(type + " " + data);
	private ActivityController<Tank> controller;
	private Tank tank;
	private PlatformService service;

	@Before
	public void start() {
		// setup() runs create, start and resume, so getService is read only after the whole
		// startup.
		controller = Robolectric.buildActivity(Tank.class).setup();
		tank = controller.get();
		service = GameAPI.getService();
	}

	/** All that the given tag logged, one line each. */
	public static String log(String tag) {
		// Within a test, each call returns everything logged so far under the tag. Assertions
		// therefore use contains, endsWith or matches, and the AppChina test reuses this helper.
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			all.append(item.msg).append('\n');
		}
		return all.toString();
	}

	private IntentForResult signIn() {
		// The sign-in screen is started for a result. Sending back RESULT_OK with uid p1 and fbuid
		// f1 completes the sign-in, and the service answers it through the game listener.
		service.login(new JSONObject(), game);
		IntentForResult screen = shadowOf(tank).getNextStartedActivityForResult();
		shadowOf(tank).receiveResult(screen.intent, Activity.RESULT_OK,
				new Intent().putExtra("uid", "p1").putExtra("fbuid", "f1"));
		return screen;
	}

	@Test
	public void startSetsUpTheService() {
		// Startup must log the AppsFlyer key before tracking, register push, and start the Play
		// billing bind.
		assertEquals("key placeholder_appsflyer_key\ntracking com.cyverex.android.worldwar.npko\n", log("AppsFlyer"));
		assertTrue(log("NicePlayGCM").startsWith("register"));
		assertEquals("com.android.vending.billing.InAppBillingService.BIND",
				shadowOf(tank.getApplication()).getNextStartedService().getAction());
	}

	@Test
	public void loginThroughTheSignInScreen() throws Exception {
		IntentForResult screen = signIn();
		// The sign-in screen is started with request code 520 and a non-empty GameLogo byte array.
		assertEquals(520, screen.requestCode);
		assertEquals("com.niceplay.authclient_th.AuthClientActivity", screen.intent.getComponent().getClassName());
		assertTrue(screen.intent.getByteArrayExtra("GameLogo").length > 0);
		// substring(3) drops the "13 " prefix. userid, txt1 and platformprefix must hold the uid,
		// the fbuid and the prefix npko.
		JSONObject user = new JSONObject(answers.get(0).substring(3)).getJSONObject("data");
		assertEquals("p1 f1 npko", user.get("userid") + " " + user.get("txt1") + " " + user.get("platformprefix"));

		// A cancelled result with no data must answer type 13 with code 1 and no data.
		shadowOf(tank).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
		assertEquals("13 {\"code\":1}", answers.get(1));
	}

	@Test
	public void gameLoginCallbackLogsTheGameStart() throws Exception {
		// The gameid becomes the AppsFlyer user, and the zoneid becomes the ServerID of the
		// game-start event.
		service.gameLoginCallback(new JSONObject("{\"gameid\":\"g1\",\"zoneid\":\"z1\"}"));
		assertTrue(log("AppsFlyer").endsWith("event login \nuser g1\n"));
		assertTrue(log("NicePlayEvent").contains("EventGameStart Bundle[{ServerID=z1}]"));
	}

	@Test
	public void googlePlayPurchaseIsRefusedUnpaid() throws Exception {
		signIn();
		// Here billing gives no buy intent, so the purchase is refused with response code 3 after
		// a trade is created for user p1.
		service.purchase(new StoreItem(new JSONObject("{\"id\":\"c1\",\"gameid\":\"g1\",\"zoneid\":\"z1\"}")), game);
		assertTrue(log("NicePlayGB").contains("u=p1"));
		assertTrue(log("GameAPI").contains("error 3: Google Purchase refused: 3"));

		// A Play result delivered under 10001 must log the store-coin event and a receipt check.
		// That check's tradeid is user, zone, item and a number joined by hyphens, and its receipt
		// is the orderId.
		shadowOf(tank).callOnActivityResult(10001, Activity.RESULT_OK, new Intent()
				.putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"GPA.1\"}"));
		assertTrue(log("NicePlayEvent").contains("EventGetStoreCoin"));
		assertTrue(log("NicePlayGB").matches("(?s).*verifyReceipt .*tradeid=p1-z1-c1-\\d+.*receipt=GPA.1.*"));

		// A result with null data must be logged as a null response under error type 3.
		shadowOf(tank).callOnActivityResult(10001, Activity.RESULT_OK, null);
		assertTrue(log("GameAPI").contains("error 3: Google Purchase responses null!"));
	}

	@Test
	public void molPurchaseShowsTheMolScreen() throws Exception {
		signIn();
		service.gameLoginCallback(new JSONObject("{\"gameid\":\"g1\"}"));
		// thirdpay 1 sends the purchase to the MOL screen under request code 100. Its Role extra,
		// g1OD, is built from the game id that gameLoginCallback set earlier.
		service.purchase(new StoreItem(new JSONObject("{\"zoneid\":\"z1\",\"thirdpay\":\"1\"}")), game);
		IntentForResult screen = shadowOf(tank).getNextStartedActivityForResult();
		assertEquals(100, screen.requestCode);
		Intent intent = screen.intent;
		assertEquals("p1 z1 g1OD", intent.getStringExtra("uid") + " " + intent.getStringExtra("Server") + " "
				+ intent.getStringExtra("Role"));
	}

	@Test
	public void logoutLogsTheFacebookUserOut() {
		// A token is set first so that the assertion shows logout really clears it.
		AccessToken.setCurrentAccessToken(new AccessToken("f1"));
		service.logout(new JSONObject(), game);
		assertNull(AccessToken.getCurrentAccessToken());
	}

	@Test
	public void forceUpdateOpensTheGivenUrlOrTheMarketPage() throws Exception {
		// Without updateUrl the market page for the app's package opens, and with one that URL
		// opens.
		service.forceUpdateApp(new JSONObject(), game);
		assertEquals("market://details?id=com.cyverex.android.worldwar.npko",
				shadowOf(tank).getNextStartedActivity().getDataString());
		service.forceUpdateApp(new JSONObject("{\"updateUrl\":\"https://example.com/tank\"}"), game);
		assertEquals("https://example.com/tank", shadowOf(tank).getNextStartedActivity().getDataString());
	}

	@Test
	public void exitCancelsTheLoginAndEndsTheGame() {
		// Exit before sign-in answers nothing and finishes Tank.
		service.onExit(new JSONObject(), game);
		assertTrue(answers.isEmpty() && tank.isFinishing());
		// start() builds a new activity and fetches the service again, because the first activity
		// is finishing. answers keeps its entries, so the sign-in answer is at index 0 and exit's
		// answer is at index 1.
		start();
		signIn();
		service.onExit(new JSONObject(), game);
		assertEquals("13 {\"code\":1}", answers.get(1));
		assertTrue(tank.isFinishing());
	}

	@Test
	public void progressEventsAreLogged() throws Exception {
		// The level-up must log Amount 5, followed by the guide start and then the guide end.
		service.getRayUserLvUp(new JSONObject("{\"userlv\":\"5\"}"));
		service.getRayNoviceGuideStart();
		service.getRayNoviceGuideEnd();
		assertTrue(log("NicePlayEvent").matches("(?s).*EventGetLevel .*Amount=5.*MID=GuideStart.*Type=1.*MID=GuideEnd.*"));
	}

	@Test
	public void activityEventsReachTheService() {
		// setup() has already resumed Tank, so the resume event is logged before any step of this
		// test. Pausing and stopping must then log the quit event.
		assertTrue(log("NicePlayEvent").contains("EventGameResume"));
		controller.pause().stop();
		assertTrue(log("NicePlayEvent").contains("EventGameQuit"));
	}
}
