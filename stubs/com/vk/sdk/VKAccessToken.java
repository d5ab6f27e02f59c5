// Stand-in for the VK SDK 1.x sign-in/share service used by this project (the real SDK is not available at that API).
package com.vk.sdk;

public class VKAccessToken {
    public String userId;
    public String accessToken;

    public VKAccessToken(String userId, String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }
}
