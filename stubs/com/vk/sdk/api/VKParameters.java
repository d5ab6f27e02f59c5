// Stand-in for the VK SDK 1.x sign-in/share service used by this project (the real SDK is not available at that API).
package com.vk.sdk.api;

import java.util.HashMap;

public class VKParameters extends HashMap<String, Object> {
    public static VKParameters from(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("keys and values must come in pairs");
        }
        VKParameters p = new VKParameters();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            p.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return p;
    }
}
