/*
 * Dialog button listener that reports real-name registration success, with the fixed text
 * "Success", to the stored callback on any click, whatever button or dialog triggered it.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameRealNameRegistration;

class RealNameSuccessListener implements android.content.DialogInterface.OnClickListener {

    RealNameSuccessListener(ChannelImpl channel,UPayGameRealNameRegistration registration) {
        this.channel = channel;
        this.registration = registration;
    }

    public void onClick(DialogInterface dialog, int which) {
        registration.onSuccess("Success");
    }

    private final UPayGameRealNameRegistration registration;
    final ChannelImpl channel;
}
