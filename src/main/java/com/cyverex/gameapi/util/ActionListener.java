/*
 * Carries one answer to the game: an action type and JSON data.
 */
package com.cyverex.gameapi.util;

import org.json.JSONObject;

public interface ActionListener {

	void callback(int actionType, JSONObject data);
}
