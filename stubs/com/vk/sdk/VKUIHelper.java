// Stand-in for the VK SDK 1.x sign-in/share service used by this project (the real SDK is not available at that API).
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

public final class VKUIHelper {
    private static Activity topActivity;

    private VKUIHelper() {
    }

    public static synchronized void onCreate(Activity activity) {
        topActivity = activity;
    }

    public static synchronized void onResume(Activity activity) {
        topActivity = activity;
    }

    public static synchronized void onDestroy(Activity activity) {
        if (topActivity == activity) {
            topActivity = null;
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Harmless no-op: the stand-in never starts a VK login activity, so no result comes back.
    }

    public static synchronized Activity getTopActivity() {
        return topActivity;
    }
}
