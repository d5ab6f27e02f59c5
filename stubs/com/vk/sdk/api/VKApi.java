// Stand-in for the VK SDK 1.x sign-in/share service used by this project (the real SDK is not available at that API).
package com.vk.sdk.api;

public final class VKApi {
    private VKApi() {
    }

    public static Users users() {
        return new Users();
    }

    public static final class Users {
        public VKRequest get(VKParameters params) {
            return new VKRequest("users.get", params);
        }
    }
}
