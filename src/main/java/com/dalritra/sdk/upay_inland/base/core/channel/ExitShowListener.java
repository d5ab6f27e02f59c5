/*
 * Dialog button listener that, on any click, asks the game's exit callback to show its exit UI,
 * ignoring which button was pressed and the dialog passed in.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameExit;

class ExitShowListener implements android.content.DialogInterface.OnClickListener {
    
    ExitShowListener(ChannelImpl channel,UPayGameExit exit) {
        this.channel = channel;
        this.exit = exit;
    }

    public void onClick(DialogInterface dialog, int which) {
        exit.onShowExit();
    }

    private final UPayGameExit exit;
    final ChannelImpl channel;
}
