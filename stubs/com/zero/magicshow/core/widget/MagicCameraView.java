package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.zero.magicshow.common.base.MagicBaseView;
import com.zero.magicshow.core.filter.type.FilterItem;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

/**
 * Stand-in for the MagicShow image library (not served): the camera preview. There is no camera
 * here: the view shows the current filter's tint (plain grey without a filter), and taking a picture
 * hands back, on the main thread a moment later, a frame of the view's size filled with that colour.
 */
public class MagicCameraView extends MagicBaseView {

    /** Receives a taken picture with its width and height. */
    public interface e_2 {
        void a(Bitmap bitmap, int width, int height);
    }

    private static final int GREY = 0xFF808080;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile int color = GREY;

    public MagicCameraView(Context context) {
        super(context);
        setBackgroundColor(color);
    }

    public MagicCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(color);
    }

    /** Applies the filter to the preview and to the pictures taken from now on. */
    public void setFilter(FilterItem filter) {
        color = tint(filter);
        setBackgroundColor(color);
    }

    /** Takes a picture: the callback gets a new view-sized frame (at least 1x1) after a main-loop turn. */
    public void o(final e_2 callback) {
        if (callback == null) {
            return;
        }
        final int width = Math.max(1, getWidth() > 0 ? getWidth() : getMeasuredWidth());
        final int height = Math.max(1, getHeight() > 0 ? getHeight() : getMeasuredHeight());
        final int frameColor = color;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                frame.eraseColor(frameColor);
                callback.a(frame, width, height);
            }
        });
    }

    /** The colour standing for a filter (opaque ARGB). */
    private static int tint(FilterItem filter) {
        if (!(filter instanceof MagicFilterType)) {
            return GREY;
        }
        switch ((MagicFilterType) filter) {
            case FAIRYTALE:
                return 0xFFB39DDB;
            case SUNRISE:
                return 0xFFFFB74D;
            case SUNSET:
                return 0xFFE57373;
            case WHITECAT:
                return 0xFFEEEEEE;
            case BLACKCAT:
                return 0xFF424242;
            case ROMANCE:
                return 0xFFF48FB1;
            case SAKURA:
                return 0xFFF8BBD0;
            case WARM:
                return 0xFFFFCC80;
            case COOL:
                return 0xFF81D4FA;
            case ANTIQUE:
                return 0xFFBCAAA4;
            case LATTE:
                return 0xFFD7CCC8;
            default:
                return GREY;
        }
    }
}
