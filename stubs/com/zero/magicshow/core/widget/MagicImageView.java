package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.zero.magicshow.common.base.MagicBaseView;

/**
 * Stand-in for the MagicShow image library (not served): shows a bitmap and
 * returns it (or a captured copy of it) as the edited result.
 */
public class MagicImageView extends MagicBaseView {

    private volatile Bitmap shown;
    private volatile Bitmap captured;

    public MagicImageView(Context context) {
        super(context);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        shown = bitmap;
        captured = null;
        super.setImageBitmap(bitmap);
    }

    /** Keeps a copy of the shown bitmap as the result; safe off the UI thread. */
    public void captureBitmap() {
        Bitmap source = shown;
        captured = source == null ? null : source.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Returns the captured bitmap, or the shown one when nothing was captured. */
    public Bitmap getBitmap() {
        Bitmap result = captured;
        return result != null ? result : shown;
    }
}
