package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the PuzzleView collage library (not served): a simple seek bar over a range of whole
 * values (by default -45 to 45). Touching or dragging along it sets the value from the touch's place
 * (left end the least, right end the most); the listener hears the start, each new value and the end.
 * Setting the value or the range tells the listener nothing.
 */
public class DegreeSeekBar extends View {

    /** Told of a drag along the bar. */
    public interface ScrollingListener {
        void onScrollStart();

        void onScroll(int currentDegrees);

        void onScrollEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int minDegrees = -45;
    private int maxDegrees = 45;
    private int currentDegrees;
    private ScrollingListener scrollingListener;

    public DegreeSeekBar(Context context) {
        super(context);
    }

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DegreeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollingListener(ScrollingListener listener) {
        this.scrollingListener = listener;
    }

    /** Sets the value, kept within the range. */
    public void setCurrentDegrees(int degrees) {
        currentDegrees = Math.max(minDegrees, Math.min(maxDegrees, degrees));
        invalidate();
    }

    /** Sets the range (the ends in either order) and keeps the value within it. */
    public void setDegreeRange(int min, int max) {
        minDegrees = Math.min(min, max);
        maxDegrees = Math.max(min, max);
        setCurrentDegrees(currentDegrees);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = Math.round(48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (scrollingListener != null) {
                    scrollingListener.onScrollStart();
                }
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                seekTo(event.getX());
                if (scrollingListener != null) {
                    scrollingListener.onScrollEnd();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = inset();
        float track = getWidth() - 2 * inset;
        if (track <= 0) {
            return;
        }
        float middle = getHeight() / 2f;
        paint.setColor(0xFFBDBDBD);
        paint.setStrokeWidth(2f);
        canvas.drawLine(inset, middle, getWidth() - inset, middle, paint);
        float x = inset + track * fraction();
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, middle, inset / 2f, paint);
        paint.setTextSize(middle / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(currentDegrees), x, middle - inset / 2f - 4f, paint);
    }

    private void seekTo(float x) {
        float inset = inset();
        float track = getWidth() - 2 * inset;
        float fraction = track <= 0 ? 0f : Math.max(0f, Math.min(1f, (x - inset) / track));
        int degrees = minDegrees + Math.round(fraction * (maxDegrees - minDegrees));
        if (degrees == currentDegrees) {
            return;
        }
        currentDegrees = degrees;
        invalidate();
        if (scrollingListener != null) {
            scrollingListener.onScroll(degrees);
        }
    }

    private float fraction() {
        return maxDegrees == minDegrees ? 0f : (float) (currentDegrees - minDegrees) / (maxDegrees - minDegrees);
    }

    /** Room left at each end for the knob. */
    private float inset() {
        return 12 * getResources().getDisplayMetrics().density;
    }
}
