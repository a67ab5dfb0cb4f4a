package com.appchina.model;

/** Stand-in for the AppChina account SDK (a sign-in service, not rebuilt here): a refused sign-in. */
public class LoginErrorMsg extends ErrorMsg {

	public LoginErrorMsg(int status, String message) {
		super(status, message);
	}
}
