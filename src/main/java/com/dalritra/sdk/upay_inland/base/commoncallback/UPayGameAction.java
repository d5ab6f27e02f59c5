/*
 * Callbacks for game login, logout, account switch, exit and extended actions.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

public interface UPayGameAction {
	void setLogIn();

	void setLogOut();

	void setSwitch();

	void setExit();

	void setExtend(int actionCode, String extInfo);
}
