/*
 * Anti-addiction check outcome: adult, minor, or an error, with no data passed.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

public interface UPayGameAntiAddiction {
	void onAdult();

	void onMinors();

	void onError();
}
