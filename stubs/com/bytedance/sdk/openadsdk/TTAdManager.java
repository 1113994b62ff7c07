package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Plain stand-in of the Pangle ad SDK (see TTAdSdk). */
public final class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
