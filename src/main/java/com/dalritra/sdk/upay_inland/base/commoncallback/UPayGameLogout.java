/*
 * Logout outcome: a failure, or a success paired with either exiting the app or releasing the
 * user.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

public interface UPayGameLogout {
	void onLogoutFail();

	void onLogoutSuccessAndDoExitApp();

	void onLogoutSuccessAndDoReleaseUser();
}
