package com.appchina.usersdk;

/** Stand-in for the AppChina account SDK (a sign-in service, not rebuilt here): the signed-in user. */
public class Account {

	public String ticket;
	public long userId;
	public String openName;

	public Account(String ticket, long userId, String openName) {
		this.ticket = ticket;
		this.userId = userId;
		this.openName = openName;
	}
}
