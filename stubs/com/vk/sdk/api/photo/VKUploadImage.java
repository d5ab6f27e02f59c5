// Stand-in for the VK SDK 1.x sign-in/share service used by this project (the real SDK is not available at that API).
package com.vk.sdk.api.photo;

import android.graphics.Bitmap;

public class VKUploadImage {
    public final Bitmap bitmap;
    public final VKImageParameters parameters;

    public VKUploadImage(Bitmap bitmap, VKImageParameters parameters) {
        this.bitmap = bitmap;
        this.parameters = parameters;
    }
}
