// Stand-in for the VK SDK 1.x sign-in/share service used by this project (the real SDK is not available at that API).
package com.vk.sdk.api.model;

public class VKApiPhoto {
    public final String photoId;

    public VKApiPhoto(String photoId) {
        this.photoId = photoId;
    }
}
