// Stand-in for the VK SDK 1.x sign-in/share service used by this project (the real SDK is not available at that API).
package com.vk.sdk.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKError;

public class VKCaptchaDialog {
    private final VKError error;

    public VKCaptchaDialog(VKError error) {
        this.error = error;
    }

    /**
     * Shows the error message and an answer field on VKUIHelper's current activity; does nothing
     * when there is none. OK sends the answer when a request asked for the captcha.
     */
    public void show() {
        Activity activity = VKUIHelper.getTopActivity();
        if (activity == null) {
            return;
        }
        final EditText answer = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setMessage(error == null ? null : error.errorMessage)
                .setView(answer)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (error != null && error.request != null) {
                            error.answerCaptcha(answer.getText().toString());
                        }
                    }
                })
                .show();
    }
}
