// Stand-in for the VK SDK 1.x sign-in/share service used by this project (the real SDK is not available at that API).
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public abstract class VKSdkListener {
    public abstract void onCaptchaError(VKError captchaError);
    public abstract void onTokenExpired(VKAccessToken expiredToken);
    public abstract void onAccessDenied(VKError authorizationError);
    public abstract void onReceiveNewToken(VKAccessToken newToken);
    public abstract void onAcceptUserToken(VKAccessToken token);
}
