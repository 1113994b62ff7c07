package com.umeng.analytics;

import android.content.Context;

/** Plain stand-in for Umeng analytics (not served): records nothing. */
public final class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
