package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Plain stand-in of the Pangle ad SDK (see TTAdSdk); no feed or banner ad is ever filled. */
public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();
}
