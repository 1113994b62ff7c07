package com.zero.magicshow.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the MagicShow image library (not served): the base view of its
 * effect surfaces, here a plain ImageView without any GL rendering.
 */
public class MagicBaseView extends ImageView {

    /** How the content is fitted into the view. */
    public enum ScaleType { CENTER_INSIDE, CENTER_CROP, FIT_XY }

    public MagicBaseView(Context context) {
        super(context);
    }

    public MagicBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Maps the library scale type onto the framework ImageView scale type. */
    public void setGLScaleType(ScaleType type) {
        if (type == null) {
            return;
        }
        switch (type) {
            case FIT_XY:
                setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case CENTER_CROP:
                setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            default:
                setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
        }
    }

    /** Only meaningful for surfaces; has no effect here. */
    public void setZOrderOnTop(boolean onTop) {
    }
}
