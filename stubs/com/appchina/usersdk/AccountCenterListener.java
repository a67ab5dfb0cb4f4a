package com.appchina.usersdk;

/** Stand-in for the AppChina account SDK (a sign-in service, not rebuilt here): what the toolbar's account centre tells the game. */
public interface AccountCenterListener {

	void onLogout();

	void onChangeAccount(Account oldAccount, Account newAccount);
}
