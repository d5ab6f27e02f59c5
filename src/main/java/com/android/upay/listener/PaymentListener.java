package com.android.upay.listener;

import android.os.Bundle;

/**
 * The end of one payment: paySucess with the transId in the bundle, or payError with a
 * Constants.PAY_USER_CANCEL_CODE / PAYMENT_FALG_UPAY_CODE code.
 */
public interface PaymentListener {
	void paySucess(Bundle bundle);

	void payError(int resultCode, String msg, String transId);
}
