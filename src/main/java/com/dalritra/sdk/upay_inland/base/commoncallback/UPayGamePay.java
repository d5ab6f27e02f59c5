/*
 * Payment outcome: success with the transaction id as a String, failure, or cancellation.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

public interface UPayGamePay {
	void onPaySuccess(String transactionId);

	void onPayFail();

	void onPayCancel();
}
