/*
 * Reads the display metrics of the context's resources to get the screen size in pixels, and
 * converts pixels to dp.
 */
package com.torvavel.call.show.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes for ad slots. */
public final class AdScreenUtils {
    private AdScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidth(context));
    }

    public static float pxToDp(Context context, float px) {
        // dp is px divided by density; for example, 1080 px at density 3.0 gives 360 dp.
        return px / metrics(context).density;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
