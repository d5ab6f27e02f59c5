/*
 * Real-name registration outcome: success with an untyped Object result, or an error with nothing.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

public interface UPayGameRealNameRegistration {
	void onSuccess(Object obj);

	void onError();
}
