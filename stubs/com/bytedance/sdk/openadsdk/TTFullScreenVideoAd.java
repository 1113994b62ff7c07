package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** Plain stand-in of the Pangle ad SDK (see TTAdSdk); no interstitial is ever filled. */
public interface TTFullScreenVideoAd {
    void setFullScreenVideoAdInteractionListener(Runnable onAdClose);

    void showFullScreenVideoAd(Activity activity);
}
