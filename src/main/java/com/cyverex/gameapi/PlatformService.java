/*
 * Most hooks default to doing nothing and returning an empty string, so a subclass overrides only
 * what its platform needs. setup stores the game activity and the game's listener, login keeps the
 * caller's listener, and onExit finishes the game activity. Subclasses use the protected helpers
 * to build the JSON answers and order strings they send back.
 */
package com.cyverex.gameapi;

import android.app.Activity;
import android.content.Intent;

import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import org.json.JSONException;
import org.json.JSONObject;

/** The platform layer that the game calls through GameAPI; each build extends it. */
public abstract class PlatformService {

	protected Activity parent;
	protected Activity currentAct;
	protected ActionListener initListener;
	protected ActionListener loginListener;

	public Activity getCurrentActivity() {
		// Returns parent, the activity given to setup, so the result is null until setup has run.
		return parent;
	}

	public void setup(Activity gameActivity, ActionListener listener) {
		parent = gameActivity;
		initListener = listener;
	}

	public String login(JSONObject data, ActionListener listener) {
		// Kept so that a later answer, from a sign-in screen or an SDK callback, can reach the
		// caller. An override must store the listener itself or call this method.
		loginListener = listener;
		return "";
	}

	public String logout(JSONObject data, ActionListener listener) {
		return "";
	}

	public String purchase(StoreItem item, ActionListener listener) {
		return "";
	}

	public double getTotalPrice(StoreItem item) {
		// Defaults to the item's totalprice from the game's JSON, which is 0 when that key is
		// absent.
		return item.getTotalPrice();
	}

	public String getPlatformPrefix() {
		return "";
	}

	public String gameLoginCallback(JSONObject data) {
		return "";
	}

	public String getRayUserLvUp(JSONObject data) {
		return "";
	}

	public String getRayNoviceGuideStart() {
		return "";
	}

	public String getRayNoviceGuideEnd() {
		return "";
	}

	public String forceUpdateApp(JSONObject data, ActionListener listener) {
		return "";
	}

	public String onExit(JSONObject data, ActionListener listener) {
		getCurrentActivity().finish();
		return "";
	}

	public String onGamePause() {
		return "";
	}

	public String onGameResume() {
		return "";
	}

	public String onGameStop() {
		return "";
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void destroy() {
	}

	protected JSONObject formatDataLoginData(String ticket, String userid,
			String openname, String openid, String oauthv, String platform,
			int serverbind, String platformprefix, String txt1, String txt2,
			String txt3) {
		// Builds the login answer under eleven fixed keys. JSONObject.put with a null value
		// removes the key, so a null argument leaves that key out.
		JSONObject data = new JSONObject();
		try {
			data.put("ticket", ticket);
			data.put("userid", userid);
			data.put("openname", openname);
			data.put("openid", openid);
			data.put("oauthv", oauthv);
			data.put("platform", platform);
			data.put("serverbind", serverbind);
			data.put("platformprefix", platformprefix);
			data.put("txt1", txt1);
			data.put("txt2", txt2);
			data.put("txt3", txt3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	protected JSONObject formatCppData(int code, JSONObject data) {
		// Wraps an answer as code plus data. A null data is left out, so code 1 with no data gives
		// just {"code":1}.
		JSONObject result = new JSONObject();
		try {
			result.put("code", code);
			result.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	protected String formatDataCustomInfo(StoreItem item) {
		// Joins the game, zone and item ids with underscores, so g1, z1 and i1 give g1_z1_i1,
		// which the AppChina test expects as cpprivateinfo.
		return item.getGameID() + "_" + item.getZoneID() + "_" + item.getID();
	}
}
