package com.torvavel.call.show.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.torvavel.call.show.App;
import com.torvavel.call.show.util.PrefsHelper;

/** Starts the ad SDK, hands out its manager and keeps the user's ad switches. */
public final class AdSdkManager {
    /**
     * Both switches live in the ad_settings prefs, and a missing key reads as true.
     */
    private static final String PREFS = "ad_settings";
    private static final String PERSONAL_AD = "personal_ad";
    private static final String PERSONALIZED = "personalized";

    private AdSdkManager() {
    }

    /**
     * Uses the App instance, so App.onCreate must have run first.
     */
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

    /** Personalised ads, on unless the user turned them off. */
    public static boolean isPersonalAdEnabled() {
        return prefs().getBoolean(PERSONAL_AD, true);
    }

    public static void setPersonalAdEnabled(boolean enabled) {
        prefs().putBoolean(PERSONAL_AD, enabled);
    }

    /** Personalised recommendations, on unless the user turned them off. */
    public static boolean isPersonalizedEnabled() {
        return prefs().getBoolean(PERSONALIZED, true);
    }

    public static void setPersonalizedEnabled(boolean enabled) {
        prefs().putBoolean(PERSONALIZED, enabled);
    }

    /**
     * A new helper is made on each call; nothing is cached here.
     */
    private static PrefsHelper prefs() {
        return new PrefsHelper(App.getContext(), PREFS);
    }
}
