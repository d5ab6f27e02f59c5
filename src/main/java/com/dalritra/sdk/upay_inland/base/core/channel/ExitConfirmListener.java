/*
 * Dialog button listener that, on any click, tells the game's exit callback to exit, ignoring
 * which button was pressed and the dialog passed in.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameExit;

class ExitConfirmListener implements android.content.DialogInterface.OnClickListener {
    
    ExitConfirmListener(ChannelImpl channel,UPayGameExit exit) {
        this.channel = channel;
        this.exit = exit;
    }

    public void onClick(DialogInterface dialog, int which) {
        exit.onExit();
    }

    private final UPayGameExit exit;
    final ChannelImpl channel;
}
