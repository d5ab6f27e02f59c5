// Stand-in for the VK SDK 1.x sign-in/share service used by this project (the real SDK is not available at that API).
package com.vk.sdk;

public final class VKScope {
    public static final String FRIENDS = "friends";
    public static final String WALL = "wall";
    public static final String PHOTOS = "photos";

    private VKScope() {
    }
}
