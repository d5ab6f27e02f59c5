package com.android.upay.interfaceUpay;

import android.app.Activity;
import android.text.TextUtils;

import com.android.upay.bean.UserOrder;
import com.android.upay.listener.PaymentListener;
import com.android.upay.statistics.DataStatics;
import com.android.upay.util.Constants;
import com.android.upay.util.UQUtils;
import com.android.upay.view.NoLoginActivity;

/**
 * Entry point for UPay payments: registers the order with UPay, then opens the payment screen.
 */
public class PaymentPlugin {
	private static PaymentPlugin paymentPlugin;

	private PaymentPlugin() {
	}

	public static PaymentPlugin getInstance(Activity activity) {
		if (paymentPlugin == null) {
			paymentPlugin = new PaymentPlugin();
		}
		return paymentPlugin;
	}

	/**
	 * The order gets its UPay transId (genTransId, then the signed and encrypted order report) off
	 * the main thread. Without one the payment ends at once with PAYMENT_FALG_UPAY_CODE;
	 * otherwise NoLoginActivity opens and the listener waits for its result.
	 */
	public void pay(final Activity activity, final PaymentListener listener, final UserOrder order) {
		new Thread() {
			@Override
			public void run() {
				final DataStatics statics = DataStatics.getInstance(activity);
				final String transId = statics.getTransId(order, activity);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(transId)) {
							listener.payError(Constants.PAYMENT_FALG_UPAY_CODE,
									Constants.PAYMENT_FALG_UPAY, transId);
							return;
						}
						CallbackCp.setPaymentListener(listener);
						UQUtils.openActivity(activity, NoLoginActivity.class,
								new String[] { Constants.PAYINFOR },
								new String[] { statics.toJsonString(order) }, order);
					}
				});
			}
		}.start();
	}
}
