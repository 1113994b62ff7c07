package com.torvavel.call.show.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.torvavel.call.show.App;

/** Starts the ad SDK and hands out its manager. */
public final class AdSdkManager {
    private AdSdkManager() {
    }

    public static void init(TTAdSdk.Callback callback) {
        TTAdSdk.init(App.getContext(), callback);
    }

    /** A splash ad can be asked for once the SDK has started. */
    public static boolean isSplashEnabled() {
        return TTAdSdk.isInitSuccess();
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
