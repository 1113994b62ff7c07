package com.torvavel.call.show.ad;

import com.torvavel.call.show.App;

import ksjiooe.xin.skjew.R;

/**
 * Ad switches and slot ids. The switches are set at launch from the backend's config; the store
 * values come from the app config and name, per store, whether it allows a splash ad.
 */
public final class AdConfig {
    private static final String CONFIG_KEY = "ksjiooe.xin.skjew.ad";
    private static final String SPLASH_CODE_ID = "splash_main";
    private static final String INTERSTITIAL_CODE_ID = "interstitial_main";
    private static final String FEED_CODE_ID = "feed_main";
    private static final String BANNER_CODE_ID = "banner_main";

    /**
     * When true, AdManager skips every interstitial, feed ad and banner.
     */
    public static boolean closeAd = false;
    public static int adMode = 0;
    public static boolean showSplash = true;
    /** Whether an interstitial has been shown in this process. */
    public static boolean shown = false;
    public static String umengAppKey = "callshow";

    private static String appName;
    private static String huawei;
    private static String vivo;
    private static String xiaomi;
    private static String oppo;
    /**
     * Per-store splash values, null until set; null counts as allowed.
     */
    private static String three;

    private AdConfig() {
    }

    public static String getConfigKey() {
        return CONFIG_KEY;
    }

    public static String getSplashCodeId() {
        return SPLASH_CODE_ID;
    }

    public static String getInterstitialCodeId() {
        return INTERSTITIAL_CODE_ID;
    }

    public static String getFeedCodeId() {
        return FEED_CODE_ID;
    }

    public static String getBannerCodeId() {
        return BANNER_CODE_ID;
    }

    /** False when the store of this build's channel has the value "0". */
    public static boolean isSplashAllowed() {
        String store;
        // The channel comes from the build's resources, and any channel not listed uses three.
        switch (App.getContext().getString(R.string.channel)) {
            case "huawei":
                store = huawei;
                break;
            case "vivo":
                store = vivo;
                break;
            case "xiaomi":
                store = xiaomi;
                break;
            case "oppo":
                store = oppo;
                break;
            default:
                store = three;
        }
        // Only the exact string "0" blocks the splash; null or any other value allows it.
        return !"0".equals(store);
    }

    public static void setAppName(String value) {
        appName = value;
    }

    public static void setHuawei(String value) {
        huawei = value;
    }

    public static void setVivo(String value) {
        vivo = value;
    }

    public static void setXiaomi(String value) {
        xiaomi = value;
    }

    public static void setOppo(String value) {
        oppo = value;
    }

    public static void setThree(String value) {
        three = value;
    }
}
