package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PuzzleView collage library (not served): shows a {@link PuzzleLayout} with one
 * picture in each area, in the order they are added. A touch selects the piece under it (the
 * listener is told), which {@link #rotate}, {@link #flipHorizontally} and {@link #flipVertically}
 * then change and which gets a border in the selected line colour; lines between the areas (and
 * round the square, when asked) are drawn when asked; padding leaves white space inside each area.
 *
 * <p>The collage is worked out pixel by pixel into one bitmap that {@code onDraw} copies to the
 * canvas at (0, 0), so {@code draw(canvas)} gives the same picture on a device and under
 * Robolectric's legacy graphics, also off the main thread (for saving).
 */
public class PuzzleView extends View {

    /** Told when a touch selects a piece. */
    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece, int position);
    }

    private static final int GAP_COLOR = 0xFFFFFFFF;
    private static final int EMPTY_COLOR = 0xFFE0E0E0;

    private final List<PuzzlePiece> pieces = new ArrayList<>();
    private PuzzleLayout layout;
    private int selected = -1;
    private boolean touchEnable = true;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private int lineSize = 4;
    private int lineColor = 0xFFFFFFFF;
    private int selectedLineColor = 0xFF99BBFB;
    private int handleBarColor = 0xFF99BBFB;
    private int animateDuration = 300;
    private float piecePadding;
    private OnPieceSelectedListener onPieceSelectedListener;
    private Bitmap picture;
    private boolean dirty = true;

    public PuzzleView(Context context) {
        super(context);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the layout, without pieces. */
    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        synchronized (this) {
            layout = puzzleLayout;
            pieces.clear();
            selected = -1;
        }
        changed();
    }

    /** Puts the picture in the next empty area; ignored when every area has one. */
    public void addPiece(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        synchronized (this) {
            if (layout == null || pieces.size() >= layout.getAreaCount()) {
                return;
            }
            pieces.add(new PuzzlePiece(bitmap));
        }
        changed();
    }

    /** Adds the pictures in order, as {@link #addPiece} does. */
    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            addPiece(bitmap);
        }
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        changed();
    }

    public boolean isNeedDrawLine() {
        return needDrawLine;
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        changed();
    }

    /** Line width in pixels. */
    public void setLineSize(int lineSize) {
        this.lineSize = Math.max(0, lineSize);
        changed();
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        changed();
    }

    /** Colour of the border of the selected piece. */
    public void setSelectedLineColor(int selectedLineColor) {
        this.selectedLineColor = selectedLineColor;
        changed();
    }

    /** Kept only: this stand-in has no handle bars for moving lines. */
    public void setHandleBarColor(int handleBarColor) {
        this.handleBarColor = handleBarColor;
    }

    /** Kept only: changes show at once. */
    public void setAnimateDuration(int duration) {
        this.animateDuration = duration;
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        this.onPieceSelectedListener = listener;
    }

    /** White space in pixels left inside every area round its picture. */
    public void setPiecePadding(float padding) {
        this.piecePadding = Math.max(0f, padding);
        changed();
    }

    /** Deselects the selected piece, if any. */
    public void clearHandling() {
        synchronized (this) {
            selected = -1;
        }
        changed();
    }

    /** Turns the selected piece clockwise by the degrees; nothing without a selection. */
    public void rotate(float degrees) {
        synchronized (this) {
            if (selected < 0) {
                return;
            }
            pieces.get(selected).rotate(degrees);
        }
        changed();
    }

    /** Mirrors the selected piece left to right; nothing without a selection. */
    public void flipHorizontally() {
        synchronized (this) {
            if (selected < 0) {
                return;
            }
            pieces.get(selected).flipHorizontally();
        }
        changed();
    }

    /** Mirrors the selected piece top to bottom; nothing without a selection. */
    public void flipVertically() {
        synchronized (this) {
            if (selected < 0) {
                return;
            }
            pieces.get(selected).flipVertically();
        }
        changed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || layout == null) {
            return super.onTouchEvent(event);
        }
        // Only a press that selects a piece is handled here; the library's view also drags and
        // zooms the selected piece, swaps pieces and moves the lines between areas.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int index = pieceAt(event.getX(), event.getY());
            if (index >= 0) {
                PuzzlePiece piece;
                synchronized (this) {
                    selected = index;
                    piece = pieces.get(index);
                }
                changed();
                if (onPieceSelectedListener != null) {
                    onPieceSelectedListener.onPieceSelected(piece, index);
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        synchronized (this) {
            dirty = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap current = picture(getWidth(), getHeight());
        if (current != null) {
            canvas.drawBitmap(current, 0, 0, null);
        }
    }

    private void changed() {
        synchronized (this) {
            dirty = true;
        }
        invalidate();
    }

    /** The index of the piece whose area holds the point, or -1. */
    private synchronized int pieceAt(float x, float y) {
        int width = getWidth();
        int height = getHeight();
        if (layout == null || width <= 0 || height <= 0) {
            return -1;
        }
        List<float[]> areas = layout.areas();
        for (int i = 0; i < areas.size() && i < pieces.size(); i++) {
            float[] polygon = scale(areas.get(i), width, height);
            if (minDistance(polygon, x, y, null) >= 0) {
                return i;
            }
        }
        return -1;
    }

    /** The collage at the size, worked out again only after a change. */
    private synchronized Bitmap picture(int width, int height) {
        if (layout == null || width <= 0 || height <= 0) {
            return null;
        }
        if (!dirty && picture != null && picture.getWidth() == width && picture.getHeight() == height) {
            return picture;
        }
        int[] out = new int[width * height];
        java.util.Arrays.fill(out, GAP_COLOR);
        List<float[]> areas = layout.areas();
        float halfLine = lineSize / 2f;
        float border = Math.max(lineSize, 4);
        for (int i = 0; i < areas.size(); i++) {
            float[] polygon = scale(areas.get(i), width, height);
            boolean[] outer = outerEdges(polygon, width, height);
            float left = width;
            float top = height;
            float right = 0;
            float bottom = 0;
            for (int p = 0; p < polygon.length; p += 2) {
                left = Math.min(left, polygon[p]);
                right = Math.max(right, polygon[p]);
                top = Math.min(top, polygon[p + 1]);
                bottom = Math.max(bottom, polygon[p + 1]);
            }
            PuzzlePiece piece = i < pieces.size() ? pieces.get(i) : null;
            float centreX = (left + right) / 2f;
            float centreY = (top + bottom) / 2f;
            float scale = piece == null ? 1f : piece.coverScale(right - left, bottom - top);
            float[] inner = new float[1];
            for (int y = Math.max(0, (int) top); y < Math.min(height, (int) Math.ceil(bottom)); y++) {
                for (int x = Math.max(0, (int) left); x < Math.min(width, (int) Math.ceil(right)); x++) {
                    float px = x + 0.5f;
                    float py = y + 0.5f;
                    float distance = minDistance(polygon, px, py, needDrawOuterLine ? null : outer, inner);
                    if (distance < 0) {
                        continue;
                    }
                    int color;
                    if (needDrawLine && inner[0] < halfLine) {
                        color = lineColor;
                    } else if (distance < piecePadding) {
                        color = GAP_COLOR;
                    } else if (i == selected && distance < piecePadding + border) {
                        color = selectedLineColor;
                    } else if (piece == null) {
                        color = EMPTY_COLOR;
                    } else {
                        color = piece.colorAt(px - centreX, py - centreY, scale, GAP_COLOR);
                    }
                    out[y * width + x] = color;
                }
            }
        }
        if (picture == null || picture.getWidth() != width || picture.getHeight() != height) {
            picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        picture.setPixels(out, 0, width, 0, 0, width, height);
        dirty = false;
        return picture;
    }

    private static float[] scale(float[] area, int width, int height) {
        float[] polygon = new float[area.length];
        for (int p = 0; p < area.length; p += 2) {
            polygon[p] = area[p] * width;
            polygon[p + 1] = area[p + 1] * height;
        }
        return polygon;
    }

    /** Which edges (edge k runs from point k to point k+1) lie on the square's sides. */
    private static boolean[] outerEdges(float[] polygon, int width, int height) {
        int count = polygon.length / 2;
        boolean[] outer = new boolean[count];
        for (int k = 0; k < count; k++) {
            float x1 = polygon[2 * k];
            float y1 = polygon[2 * k + 1];
            float x2 = polygon[(2 * k + 2) % polygon.length];
            float y2 = polygon[(2 * k + 3) % polygon.length];
            outer[k] = (x1 == 0 && x2 == 0) || (y1 == 0 && y2 == 0)
                    || (x1 == width && x2 == width) || (y1 == height && y2 == height);
        }
        return outer;
    }

    private static float minDistance(float[] polygon, float x, float y, boolean[] skip) {
        return minDistance(polygon, x, y, skip, new float[1]);
    }

    /**
     * The least distance from the point to the convex polygon's edges, negative when the point is
     * outside; {@code inner[0]} gets the least distance to the edges not skipped.
     */
    private static float minDistance(float[] polygon, float x, float y, boolean[] skip, float[] inner) {
        int count = polygon.length / 2;
        float twiceArea = 0;
        for (int k = 0; k < count; k++) {
            float x1 = polygon[2 * k];
            float y1 = polygon[2 * k + 1];
            float x2 = polygon[(2 * k + 2) % polygon.length];
            float y2 = polygon[(2 * k + 3) % polygon.length];
            twiceArea += x1 * y2 - x2 * y1;
        }
        float sign = twiceArea >= 0 ? 1f : -1f;
        float least = Float.MAX_VALUE;
        float leastInner = Float.MAX_VALUE;
        for (int k = 0; k < count; k++) {
            float x1 = polygon[2 * k];
            float y1 = polygon[2 * k + 1];
            float x2 = polygon[(2 * k + 2) % polygon.length];
            float y2 = polygon[(2 * k + 3) % polygon.length];
            float ex = x2 - x1;
            float ey = y2 - y1;
            float length = (float) Math.sqrt(ex * ex + ey * ey);
            if (length == 0) {
                continue;
            }
            float distance = sign * (ex * (y - y1) - ey * (x - x1)) / length;
            least = Math.min(least, distance);
            if (skip == null || !skip[k]) {
                leastInner = Math.min(leastInner, distance);
            }
        }
        inner[0] = leastInner;
        return least;
    }
}
