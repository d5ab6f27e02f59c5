// Stand-in for the VK SDK 1.x sign-in/share service used by this project (the real SDK is not available at that API).
package com.vk.sdk.api;

public class VKError {
    public String errorReason;
    public String errorMessage;

    public VKError(String errorReason, String errorMessage) {
        this.errorReason = errorReason;
        this.errorMessage = errorMessage;
    }
}
