package com.iapppay.mpay.tools;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stand-in for the AppChina pay SDK's order (a billing service, not rebuilt here): the order's parameters, signed with the app's key. */
public class PayRequest {

	private final StringBuilder params = new StringBuilder();

	public void addParam(String name, Object value) {
		if (params.length() > 0) {
			params.append('&');
		}
		params.append(name).append('=').append(value);
	}

	public String genSignedUrlParamString(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(params + key).getBytes(StandardCharsets.UTF_8));
			return params + "&sign=" + String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
