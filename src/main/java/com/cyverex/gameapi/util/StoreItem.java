/*
 * Copies the purchase fields from the game's JSON once, when the item is built, and exposes them
 * through getters only.
 */
package com.cyverex.gameapi.util;

import org.json.JSONObject;

/** The item the game asks to buy, made from the game's JSON. */
public class StoreItem {

	private String id;
	private String gameID;
	private String zoneID;
	private double totalPrice;
	private String payUrl;
	private String thirdPay;

	public StoreItem(JSONObject data) {
		// optString gives an empty string for a missing key. For example,
		// {"zoneid":"z1","thirdpay":"1"} leaves id and gameID empty.
		id = data.optString("id");
		gameID = data.optString("gameid");
		zoneID = data.optString("zoneid");
		// A missing or non-numeric totalprice becomes 0.
		totalPrice = data.optDouble("totalprice", 0);
		payUrl = data.optString("payurl");
		thirdPay = data.optString("thirdpay");
	}

	public String getID() {
		return id;
	}

	public String getGameID() {
		return gameID;
	}

	public String getZoneID() {
		return zoneID;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public String getThirdPay() {
		return thirdPay;
	}
}
