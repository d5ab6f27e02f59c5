/*
 * Dialog button listener that reports the player as a minor to the stored anti-addiction callback
 * on any click, ignoring which button was pressed and the dialog passed in.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAntiAddiction;

class MinorsListener implements android.content.DialogInterface.OnClickListener {

    MinorsListener(ChannelImpl channel,UPayGameAntiAddiction antiAddiction) {
        this.channel = channel;
        this.antiAddiction = antiAddiction;
    }

    public void onClick(DialogInterface dialog, int which) {
        antiAddiction.onMinors();
    }

    private final UPayGameAntiAddiction antiAddiction;
    final ChannelImpl channel;
}
