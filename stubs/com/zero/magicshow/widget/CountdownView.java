package com.zero.magicshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the MagicShow image library (not served): a text view that counts down. {@link #m}
 * shows the seconds left, one fewer each second; at zero it shows again the text it had before the
 * count and calls the listener's {@code onFinish()}. A count stops when the view leaves the window.
 */
public class CountdownView extends TextView {

    /** Told when a count reaches zero. */
    public interface c_2 {
        void onFinish();
    }

    private c_2 listener;
    private int left;
    private CharSequence before;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left > 0) {
                setText(String.valueOf(left));
                postDelayed(this, 1000);
                return;
            }
            setText(before);
            before = null;
            if (listener != null) {
                listener.onFinish();
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(c_2 listener) {
        this.listener = listener;
    }

    /** Starts counting down from the given seconds (a running count starts over); 0 or less finishes at once. */
    public void m(int seconds) {
        removeCallbacks(tick);
        if (before == null) {
            before = getText();
        }
        left = Math.max(seconds, 0) + 1;
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        if (before != null) {
            setText(before);
            before = null;
        }
        super.onDetachedFromWindow();
    }
}
