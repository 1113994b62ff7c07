package com.yyx.beautifylib.view.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the beautify library (not served): shows a picture fitted in the view and
 * pixelates it where the finger goes. The picture is cut into square blocks about 1/40 of
 * its width; a touch turns the blocks under the finger (the block hit and the ones round
 * it) into their average colour, taken from the untouched picture. undo() takes back the
 * last stroke, clear() the whole mosaic, and getImageBitmap() returns a new bitmap of the
 * picture's size with the mosaic. The work is done on the pixels, not through a Canvas.
 */
public class MosaicView extends View {

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int width;
    private int height;
    private int blockSize;
    private int columns;
    private int rows;
    /** The picture as it was given. */
    private int[] original;
    /** The picture with the mosaic. */
    private int[] mosaic;
    /** How many strokes cover each block. */
    private int[] covered;
    /** The picture with the mosaic, for showing it. */
    private Bitmap shown;
    /** The blocks of each stroke, oldest first. */
    private final List<Set<Integer>> strokes = new ArrayList<>();
    private Set<Integer> stroke;
    private float lastX;
    private float lastY;

    public MosaicView(Context context) {
        super(context);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture without mosaic; null shows nothing. */
    public void setImageBitmap(Bitmap bitmap) {
        strokes.clear();
        stroke = null;
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            original = null;
            mosaic = null;
            covered = null;
            shown = null;
            invalidate();
            return;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        blockSize = Math.max(1, Math.round(width / 40f));
        columns = (width + blockSize - 1) / blockSize;
        rows = (height + blockSize - 1) / blockSize;
        original = new int[width * height];
        bitmap.getPixels(original, 0, width, 0, 0, width, height);
        mosaic = original.clone();
        covered = new int[columns * rows];
        shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        shown.setPixels(mosaic, 0, width, 0, 0, width, height);
        invalidate();
    }

    /** Takes back the last stroke. */
    public void undo() {
        if (strokes.isEmpty()) {
            return;
        }
        for (int block : strokes.remove(strokes.size() - 1)) {
            if (--covered[block] == 0) {
                restore(block);
            }
        }
        invalidate();
    }

    /** Takes back every stroke: the picture as it was given. */
    public void clear() {
        if (original == null) {
            return;
        }
        strokes.clear();
        stroke = null;
        covered = new int[columns * rows];
        mosaic = original.clone();
        shown.setPixels(mosaic, 0, width, 0, 0, width, height);
        invalidate();
    }

    /** A new bitmap of the picture's size with the mosaic; null without a picture. */
    public Bitmap getImageBitmap() {
        if (mosaic == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(mosaic, 0, width, 0, 0, width, height);
        return result;
    }

    // ---- blocks ----

    /** Pixelates the blocks within the brush of a picture point into the current stroke. */
    private void brush(float x, float y) {
        float reach = blockSize * 1.5f;
        int fromColumn = Math.max(0, (int) Math.floor((x - reach) / blockSize));
        int toColumn = Math.min(columns - 1, (int) Math.floor((x + reach) / blockSize));
        int fromRow = Math.max(0, (int) Math.floor((y - reach) / blockSize));
        int toRow = Math.min(rows - 1, (int) Math.floor((y + reach) / blockSize));
        for (int row = fromRow; row <= toRow; row++) {
            for (int column = fromColumn; column <= toColumn; column++) {
                float centerX = (column + 0.5f) * blockSize;
                float centerY = (row + 0.5f) * blockSize;
                int block = row * columns + column;
                if (Math.hypot(centerX - x, centerY - y) <= reach && stroke.add(block)) {
                    if (covered[block]++ == 0) {
                        pixelate(block);
                    }
                }
            }
        }
    }

    private void pixelate(int block) {
        int left = block % columns * blockSize;
        int top = block / columns * blockSize;
        int right = Math.min(width, left + blockSize);
        int bottom = Math.min(height, top + blockSize);
        long alpha = 0;
        long red = 0;
        long green = 0;
        long blue = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int color = original[y * width + x];
                alpha += color >>> 24;
                red += color >> 16 & 0xFF;
                green += color >> 8 & 0xFF;
                blue += color & 0xFF;
            }
        }
        int count = (right - left) * (bottom - top);
        int average = (int) (alpha / count) << 24 | (int) (red / count) << 16
                | (int) (green / count) << 8 | (int) (blue / count);
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                mosaic[y * width + x] = average;
            }
        }
        show(left, top, right, bottom);
    }

    private void restore(int block) {
        int left = block % columns * blockSize;
        int top = block / columns * blockSize;
        int right = Math.min(width, left + blockSize);
        int bottom = Math.min(height, top + blockSize);
        for (int y = top; y < bottom; y++) {
            System.arraycopy(original, y * width + left, mosaic, y * width + left, right - left);
        }
        show(left, top, right, bottom);
    }

    private void show(int left, int top, int right, int bottom) {
        shown.setPixels(mosaic, top * width + left, width, left, top, right - left, bottom - top);
    }

    // ---- view ----

    /** The picture's scale in the view (fitted in the middle); 1 while the view has no size. */
    private float viewScale() {
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mosaic == null || availableWidth <= 0 || availableHeight <= 0) {
            return 1f;
        }
        return Math.min((float) availableWidth / width, (float) availableHeight / height);
    }

    private float offsetX() {
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (availableWidth <= 0 || getHeight() - getPaddingTop() - getPaddingBottom() <= 0) {
            return 0;
        }
        return getPaddingLeft() + (availableWidth - width * viewScale()) / 2f;
    }

    private float offsetY() {
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (availableHeight <= 0 || getWidth() - getPaddingLeft() - getPaddingRight() <= 0) {
            return 0;
        }
        return getPaddingTop() + (availableHeight - height * viewScale()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shown == null) {
            return;
        }
        Matrix matrix = new Matrix();
        float scale = viewScale();
        matrix.setScale(scale, scale);
        matrix.postTranslate(offsetX(), offsetY());
        canvas.drawBitmap(shown, matrix, bitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mosaic == null) {
            return super.onTouchEvent(event);
        }
        float scale = viewScale();
        float x = (event.getX() - offsetX()) / scale;
        float y = (event.getY() - offsetY()) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                stroke = new LinkedHashSet<>();
                brush(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (stroke == null) {
                    return false;
                }
                for (int h = 0; h < event.getHistorySize(); h++) {
                    float historicalX = (event.getHistoricalX(h) - offsetX()) / scale;
                    float historicalY = (event.getHistoricalY(h) - offsetY()) / scale;
                    along(historicalX, historicalY);
                }
                along(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (stroke != null && !stroke.isEmpty()) {
                    strokes.add(stroke);
                }
                stroke = null;
                return true;
            default:
                return stroke != null;
        }
    }

    /** Brushes along the line from the last point, half a block at a time. */
    private void along(float x, float y) {
        float distance = (float) Math.hypot(x - lastX, y - lastY);
        float step = Math.max(1f, blockSize / 2f);
        int count = Math.max(1, (int) Math.ceil(distance / step));
        for (int i = 1; i <= count; i++) {
            float t = (float) i / count;
            brush(lastX + (x - lastX) * t, lastY + (y - lastY) * t);
        }
        lastX = x;
        lastY = y;
    }
}
