package com.android.upay.view;

import android.app.Activity;
import android.view.View;

import com.android.upay.bean.UserOrder;
import com.android.upay.interfaceUpay.CallbackCp;
import com.android.upay.util.Constants;

/**
 * Base of the payment screens. Leaving one (back key or its back view) cancels the payment.
 */
public class ParentActivity extends Activity {

	public void back(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		UserOrder order = (UserOrder) getIntent().getSerializableExtra(Constants.PAYINFOR_BEAN);
		String transId = order == null ? null : order.getTransId();
		CallbackCp.callBackError(Constants.PAY_USER_CANCEL_CODE, Constants.PAYMENT_FALG_CANCEL, transId);
		finish();
	}
}
