/*
 * Init outcome callbacks: success or failure, neither carrying any details.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

public interface UPayGameInit {
	void onInitSuccess();

	void onInitFailed();
}
