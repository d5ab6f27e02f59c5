// Stand-in for the VK SDK 1.x sign-in/share service used by this project (the real SDK is not available at that API).
package com.vk.sdk.api.photo;

public class VKImageParameters {
    public final String imageType;

    private VKImageParameters(String imageType) {
        this.imageType = imageType;
    }

    public static VKImageParameters pngImage() {
        return new VKImageParameters("png");
    }
}
