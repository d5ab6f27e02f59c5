// Stand-in for the VK SDK 1.x sign-in/share service used by this project (the real SDK is not available at that API).
// Requests answer synchronously from the account set by VKSdk.setAccount.
package com.vk.sdk.api;

import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests here only imitate VK API calls: the parameters, secure and useSystemLanguage never
 * shape a reply, whereas the VK SDK sends them with the call.
 */
public class VKRequest {
    private static final Map<Long, VKRequest> registry = new HashMap<>();
    private static long lastId;

    public boolean secure;
    public boolean useSystemLanguage = true;
    private final String methodName;
    private volatile boolean cancelled;
    private long registeredId = -1;
    private VKRequestListener listener;

    public VKRequest(String methodName, VKParameters parameters) {
        this.methodName = methodName;
    }

    public long registerObject() {
        synchronized (registry) {
            registeredId = ++lastId;
            registry.put(registeredId, this);
            return registeredId;
        }
    }

    public static VKRequest getRegisteredRequest(long id) {
        synchronized (registry) {
            return registry.get(id);
        }
    }

    public void unregisterObject() {
        synchronized (registry) {
            registry.remove(registeredId);
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public void executeWithListener(VKRequestListener listener) {
        if (cancelled || listener == null) {
            return;
        }
        this.listener = listener;
        VKSdkListener captcha = VKSdk.takeCaptchaListener();
        if (captcha != null) {
            VKError error = new VKError("captcha_needed", "Captcha needed");
            error.request = this;
            captcha.onCaptchaError(error);
            return;
        }
        // Only users.get is served, from VKSdk's test account; the VK SDK would call any API
        // method, but here every other name fails with unsupported_method.
        if (!"users.get".equals(methodName)) {
            listener.onError(new VKError("unsupported_method", "Stand-in does not serve " + methodName));
            return;
        }
        String[] name = VKSdk.getAccountName();
        if (name == null) {
            listener.onError(new VKError("user_authorization_failed", "No VK account is signed in"));
            return;
        }
        JSONObject json;
        try {
            JSONObject user = new JSONObject().put("first_name", name[0]).put("last_name", name[1]);
            json = new JSONObject().put("response", new JSONArray().put(user));
        } catch (JSONException e) {
            listener.onError(new VKError("json_error", e.getMessage()));
            return;
        }
        if (!cancelled) {
            listener.onComplete(new VKResponse(json));
        }
    }

    /** Runs the request again for the listener it was last executed with. */
    public void repeat() {
        executeWithListener(listener);
    }

    /** Listener adapter: the base methods do nothing, callers override what they need. */
    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }

        public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        }

        public void onProgress(VKProgressType progressType, long bytesLoaded, long bytesTotal) {
        }
    }

    public enum VKProgressType {
        Downloading,
        Uploading
    }
}
