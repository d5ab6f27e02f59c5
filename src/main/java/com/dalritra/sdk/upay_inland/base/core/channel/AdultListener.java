/*
 * Dialog button listener that tells the stored anti-addiction callback the player is an adult on
 * any click, ignoring which button was pressed and the dialog itself.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAntiAddiction;

class AdultListener implements android.content.DialogInterface.OnClickListener {

    AdultListener(ChannelImpl channel,UPayGameAntiAddiction antiAddiction) {
        this.channel = channel;
        this.antiAddiction = antiAddiction;
    }

    public void onClick(DialogInterface dialog, int which) {
        antiAddiction.onAdult();
    }

    private final UPayGameAntiAddiction antiAddiction;
    final ChannelImpl channel;
}
