package com.bytedance.sdk.openadsdk;

/** Plain stand-in of the Pangle ad SDK (see TTAdSdk). */
public enum TTAdLoadType {
    LOAD
}
