package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

/** Plain stand-in of the Pangle ad SDK (see TTAdSdk); no splash ad is ever filled. */
public interface CSJSplashAd {
    void showSplashView(ViewGroup container);

    void setSplashAdListener(SplashAdListener listener);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
