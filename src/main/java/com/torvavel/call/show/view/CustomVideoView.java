package com.torvavel.call.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** A video view that fills the space it is given, as a call screen background. */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 takes whatever size the parent offers and ignores the
        // video's aspect ratio, so the picture stretches to fill the view. An unspecified spec
        // gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
