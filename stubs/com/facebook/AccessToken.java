package com.facebook;

/** Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): it holds the signed-in user. */
public class AccessToken {

	private static AccessToken current;
	private final String userId;

	public AccessToken(String userId) {
		this.userId = userId;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		current = token;
	}
}
