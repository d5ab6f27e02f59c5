package com.android.upay.listener;

import android.os.Bundle;

/**
 * The game's login callback. loginSucess gets the bundle of UQUtils.getSuccessBundle (accessToken,
 * userId, extra, userType).
 */
public interface CallbackListener {
	void onAccessRevoked(boolean result);

	void loginSucess(Bundle bundle);

	void loginError(int errorCode, String errorInfor);

	void bingSucess(String userId);
}
