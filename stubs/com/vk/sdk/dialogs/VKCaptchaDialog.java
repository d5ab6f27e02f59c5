// Stand-in for the VK SDK 1.x sign-in/share service used by this project (the real SDK is not available at that API).
package com.vk.sdk.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKError;

public class VKCaptchaDialog {
    private final VKError error;

    public VKCaptchaDialog(VKError error) {
        this.error = error;
    }

    /** Shows the error message on VKUIHelper's current activity; does nothing when there is none. */
    public void show() {
        Activity activity = VKUIHelper.getTopActivity();
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(error == null ? null : error.errorMessage)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
