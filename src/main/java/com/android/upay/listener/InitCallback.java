/*
 * Two no-argument callbacks: initialization succeeded, or it failed.
 */
package com.android.upay.listener;

public interface InitCallback {
	void onInitSuccess();

	void onInitFailed();
}
