/*
 * Exit flow callbacks with no arguments: show an exit prompt, exit, or exceptional exit.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

public interface UPayGameExit {
	void onShowExit();

	void onExit();

	void onExceptionExit();
}
