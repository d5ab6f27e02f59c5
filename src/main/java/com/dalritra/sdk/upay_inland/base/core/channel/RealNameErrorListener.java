/*
 * Dialog button listener that reports a real-name registration error to the stored registration
 * callback on any click, whatever button or dialog triggered it.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameRealNameRegistration;

class RealNameErrorListener implements android.content.DialogInterface.OnClickListener {

    RealNameErrorListener(ChannelImpl channel,UPayGameRealNameRegistration registration) {
        this.channel = channel;
        this.registration = registration;
    }

    public void onClick(DialogInterface dialog, int which) {
        registration.onError();
    }

    private final UPayGameRealNameRegistration registration;
    final ChannelImpl channel;
}
