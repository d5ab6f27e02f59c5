package com.android.upay.interfaceUpay;

import android.app.Activity;
import android.os.Bundle;

import com.android.upay.listener.PaymentListener;

/**
 * Holds the listener of the payment under way. Each payment ends once: the first report reaches
 * the listener and closes the payment screen, later ones are dropped.
 */
public class CallbackCp {
	private static PaymentListener listener;
	private static Activity mainActivity;

	public static void setPaymentListener(PaymentListener paymentListener) {
		listener = paymentListener;
	}

	/**
	 * The payment screen (NoLoginActivity) that the result closes.
	 */
	public static void setMianActivity(Activity activity) {
		mainActivity = activity;
	}

	/**
	 * bundle holds the order's "transId".
	 */
	public static void callBackSuccess(Bundle bundle) {
		PaymentListener current = end();
		if (current != null) {
			current.paySucess(bundle);
		}
	}

	public static void callBackError(int resultCode, String msg, String transId) {
		PaymentListener current = end();
		if (current != null) {
			current.payError(resultCode, msg, transId);
		}
	}

	private static PaymentListener end() {
		PaymentListener current = listener;
		listener = null;
		if (mainActivity != null && !mainActivity.isFinishing()) {
			mainActivity.finish();
		}
		mainActivity = null;
		return current;
	}
}
