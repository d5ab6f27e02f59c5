/*
 * Dialog button listener that reports the payment as cancelled to the stored pay callback on any
 * click, whatever button or dialog triggered it.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;

class PayCancelListener implements android.content.DialogInterface.OnClickListener {

    PayCancelListener(ChannelImpl channel,UPayGamePay pay) {
        this.channel = channel;
        this.pay = pay;
    }

    public void onClick(DialogInterface dialog, int which) {
        pay.onPayCancel();
    }

    private final UPayGamePay pay;
    final ChannelImpl channel;
}
