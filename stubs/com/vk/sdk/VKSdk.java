// Stand-in for the VK SDK 1.x sign-in/share service used by this project (the real SDK is not available at that API).
// No VK account is signed in unless a test calls setAccount; logout() clears it.
package com.vk.sdk;

import android.content.Context;

import com.vk.sdk.api.VKError;

public final class VKSdk {
    private static VKSdkListener listener;
    private static VKAccessToken account;
    private static String firstName;
    private static String lastName;
    private static boolean captchaPending;

    private VKSdk() {
    }

    public static synchronized void initialize(VKSdkListener sdkListener, String vkAppId) {
        listener = sdkListener;
    }

    public static void authorize(String... scope) {
        authorize(scope, false, false);
    }

    /** Answers at once: the test-set account as a new token, or access denied. */
    public static void authorize(String[] scope, boolean revoke, boolean forceOAuth) {
        VKSdkListener l;
        VKAccessToken token;
        synchronized (VKSdk.class) {
            l = listener;
            token = account;
        }
        if (l == null) {
            throw new IllegalStateException("VKSdk.initialize was not called");
        }
        if (token != null) {
            l.onReceiveNewToken(token);
        } else {
            l.onAccessDenied(new VKError("user_denied", "No VK account is signed in"));
        }
    }

    public static boolean wakeUpSession(Context context) {
        return isLoggedIn();
    }

    public static synchronized boolean isLoggedIn() {
        return account != null;
    }

    public static synchronized void logout() {
        account = null;
        firstName = null;
        lastName = null;
        captchaPending = false;
    }

    /** Test hook: signs in a VK account. */
    public static synchronized void setAccount(String userId, String token, String first, String last) {
        account = new VKAccessToken(userId, token);
        firstName = first;
        lastName = last;
    }

    /** Test hook: the next API request is answered with a captcha to solve before it goes on. */
    public static synchronized void requireCaptcha() {
        captchaPending = true;
    }

    /** The listener to tell of a pending captcha, once per requireCaptcha; null when none is pending. */
    public static synchronized VKSdkListener takeCaptchaListener() {
        if (!captchaPending) {
            return null;
        }
        captchaPending = false;
        return listener;
    }

    /** {first name, last name} of the signed-in account, or null when none is set. */
    public static synchronized String[] getAccountName() {
        return account == null ? null : new String[] { firstName, lastName };
    }
}
