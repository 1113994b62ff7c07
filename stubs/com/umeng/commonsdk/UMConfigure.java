package com.umeng.commonsdk;

import android.content.Context;

/** Plain stand-in for Umeng analytics (not served): records nothing. */
public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
