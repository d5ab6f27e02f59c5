// Stand-in for the VK SDK 1.x sign-in/share service used by this project (the real SDK is not available at that API).
package com.vk.sdk.api;

public class VKError {
    public String errorReason;
    public String errorMessage;
    /** The request that asked for a captcha. */
    public VKRequest request;

    public VKError(String errorReason, String errorMessage) {
        this.errorReason = errorReason;
        this.errorMessage = errorMessage;
    }

    /** Sends the user's captcha answer (the stand-in takes any) and repeats the request. */
    public void answerCaptcha(String answer) {
        request.repeat();
    }
}
