/*
 * Stand-in for the Google Play pay-channel screen (a billing service, not part of this project),
 * named by assets/payment.properties. It answers unpaid, unless a test's own call set the next
 * payment paid; then the order's transId comes back as a success. Leaving it cancels, as every
 * payment screen does (ParentActivity).
 */
package com.android.upay.view.googleplay;

import android.os.Bundle;

import com.android.upay.bean.UserOrder;
import com.android.upay.interfaceUpay.CallbackCp;
import com.android.upay.util.Constants;
import com.android.upay.view.ParentActivity;

public class GooglePayActivity extends ParentActivity {
	private static boolean nextPaymentPaid = false;

	/** Only a test sets this: the next payment is paid. */
	public static synchronized void setNextPaymentPaid(boolean paid) {
		nextPaymentPaid = paid;
	}

	private static synchronized boolean takePaid() {
		boolean paid = nextPaymentPaid;
		nextPaymentPaid = false;
		return paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserOrder order = (UserOrder) getIntent().getSerializableExtra(Constants.PAYINFOR_BEAN);
		if (takePaid()) {
			Bundle result = new Bundle();
			result.putString(Constants.HTTP_TRANSID, order.getTransId());
			CallbackCp.callBackSuccess(result);
		} else {
			CallbackCp.callBackError(Constants.PAYMENT_FALG_UPAY_CODE, Constants.PAYMENT_FALG_UPAY,
					order.getTransId());
		}
		finish();
	}
}
