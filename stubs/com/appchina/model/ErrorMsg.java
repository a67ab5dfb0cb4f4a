package com.appchina.model;

/** Stand-in for the AppChina account SDK (a sign-in service, not rebuilt here): an error. */
public class ErrorMsg {

	public int status;
	public String message;

	public ErrorMsg(int status, String message) {
		this.status = status;
		this.message = message;
	}
}
