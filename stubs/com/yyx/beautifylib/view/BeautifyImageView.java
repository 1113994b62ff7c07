package com.yyx.beautifylib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.yyx.beautifylib.sticker.Sticker;
import com.yyx.beautifylib.sticker.TextSticker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the beautify library (not served): shows a picture (setImage) fitted in
 * the view and edits it. Picture stickers and text stickers sit over it: a tap on one
 * selects it and reports a click, dragging moves it, two fingers scale it, and the round
 * handle at the selected sticker's top-left corner deletes it. In paint mode (isPaint)
 * the finger draws strokes in the brush colour and width (updatePaintView), or, with the
 * eraser on, rubs the strokes out again.
 * <p>
 * Everything is kept in the picture's own pixels, and getCurrentBitmap() returns a new
 * bitmap of the picture's size: the picture drawn through a Canvas, then the stickers and
 * texts (in the order they were added), then the strokes. Stickers and strokes are laid
 * on pixel by pixel (source-over), so the result is the same wherever a Canvas can't
 * scale or blend bitmaps.
 */
public class BeautifyImageView extends View {

    public interface OnStickerClickListener {
        void onStickerClicked(Sticker sticker);
    }

    public interface OnStickerDeleteListener {
        void onStickerDeleted(Sticker sticker);
    }

    /** A sticker on the picture: its centre and scale, in picture pixels. */
    private static final class Placed {
        final Sticker sticker;
        float centerX;
        float centerY;
        float scale;

        Placed(Sticker sticker, float centerX, float centerY, float scale) {
            this.sticker = sticker;
            this.centerX = centerX;
            this.centerY = centerY;
            this.scale = scale;
        }

        float width() {
            Bitmap bitmap = sticker.getBitmap();
            return bitmap == null ? 0 : bitmap.getWidth() * scale;
        }

        float height() {
            Bitmap bitmap = sticker.getBitmap();
            return bitmap == null ? 0 : bitmap.getHeight() * scale;
        }

        boolean contains(float x, float y) {
            return Math.abs(x - centerX) <= width() / 2 && Math.abs(y - centerY) <= height() / 2;
        }
    }

    private final List<Placed> stickers = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private final int touchSlop;

    private Bitmap image;
    private Placed selected;
    private OnStickerClickListener clickListener;
    private OnStickerDeleteListener deleteListener;

    private boolean paintMode;
    private boolean eraser;
    private int paintColor = Color.WHITE;
    private float paintWidth = 5f;
    /** The strokes, one ARGB value a picture pixel; null until the first stroke. */
    private int[] strokes;
    /** The strokes as a bitmap, for showing them. */
    private Bitmap strokeBitmap;
    /** Where strokes were ever drawn, in picture pixels; empty when none. */
    private final Rect strokeBounds = new Rect();

    // touch state
    private boolean dragging;
    private boolean moved;
    private boolean painting;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private float pinchDistance;
    private float pinchScale;

    public BeautifyImageView(Context context) {
        this(context, null);
    }

    public BeautifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(Math.max(1, density));
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.RED);
        handlePaint.setStrokeWidth(Math.max(1, 2 * density));
    }

    /** Shows the picture; stickers and strokes of an earlier picture are dropped. */
    public void setImage(Bitmap bitmap) {
        image = bitmap;
        stickers.clear();
        selected = null;
        strokes = null;
        strokeBitmap = null;
        strokeBounds.setEmpty();
        invalidate();
    }

    /** Adds the drawable resource as a sticker in the middle of the picture, a third of its size. */
    public void addSticker(int resId) {
        if (image == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        float side = Math.min(image.getWidth(), image.getHeight()) / 3f;
        float scale = side / Math.max(bitmap.getWidth(), bitmap.getHeight());
        place(new Sticker(bitmap), scale);
    }

    /** Adds the text in the middle of the picture, about a tenth of the picture high, and returns it. */
    public TextSticker addTextSticker(String text, int color, Typeface typeface) {
        float textSize = 12f;
        if (image != null) {
            textSize = Math.max(textSize, Math.min(image.getWidth(), image.getHeight()) / 10f);
        }
        TextSticker sticker = new TextSticker(text, color, typeface, textSize);
        place(sticker, 1f);
        return sticker;
    }

    /**
     * Shows the sticker again after it was changed (text, colour, typeface); it keeps its
     * place. False when it is null or not on the picture.
     */
    public boolean replaceSticker(Sticker sticker) {
        if (sticker == null || find(sticker) == null) {
            return false;
        }
        if (sticker instanceof TextSticker) {
            ((TextSticker) sticker).resizeText();
        }
        invalidate();
        return true;
    }

    public void setOnStickerClickListener(OnStickerClickListener listener) {
        clickListener = listener;
    }

    public void setOnStickerDeleteListener(OnStickerDeleteListener listener) {
        deleteListener = listener;
    }

    /** Paint mode: true makes touches draw strokes instead of moving stickers. */
    public void isPaint(boolean paint) {
        paintMode = paint;
        if (paint) {
            selected = null;
        }
        invalidate();
    }

    /** Brush colour, and brush width in view pixels. */
    public void updatePaintView(int color, float width) {
        paintColor = color;
        paintWidth = width;
    }

    /** With the eraser on, strokes in paint mode rub out earlier strokes. */
    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    /** A new bitmap of the picture's size: the picture, its stickers and texts, and its strokes; null without a picture. */
    public Bitmap getCurrentBitmap() {
        if (image == null) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(image, 0, 0, null);
        for (Placed placed : stickers) {
            layOn(result, placed);
        }
        if (strokes != null && !strokeBounds.isEmpty()) {
            layOn(result, strokes, width, strokeBounds);
        }
        return result;
    }

    // ---- placing and drawing ----

    private void place(Sticker sticker, float scale) {
        Placed placed = new Placed(sticker, image == null ? 0 : image.getWidth() / 2f,
                image == null ? 0 : image.getHeight() / 2f, scale);
        stickers.add(placed);
        selected = paintMode ? null : placed;
        invalidate();
    }

    private Placed find(Sticker sticker) {
        for (Placed placed : stickers) {
            if (placed.sticker == sticker) {
                return placed;
            }
        }
        return null;
    }

    /** The picture's scale in the view (fitted in the middle); 1 while the view has no size. */
    private float viewScale() {
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (image == null || availableWidth <= 0 || availableHeight <= 0) {
            return 1f;
        }
        return Math.min((float) availableWidth / image.getWidth(), (float) availableHeight / image.getHeight());
    }

    private float offsetX() {
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (image == null || availableWidth <= 0 || getHeight() - getPaddingTop() - getPaddingBottom() <= 0) {
            return 0;
        }
        return getPaddingLeft() + (availableWidth - image.getWidth() * viewScale()) / 2f;
    }

    private float offsetY() {
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (image == null || availableHeight <= 0 || getWidth() - getPaddingLeft() - getPaddingRight() <= 0) {
            return 0;
        }
        return getPaddingTop() + (availableHeight - image.getHeight() * viewScale()) / 2f;
    }

    private float toImageX(float viewX) {
        return (viewX - offsetX()) / viewScale();
    }

    private float toImageY(float viewY) {
        return (viewY - offsetY()) / viewScale();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        float scale = viewScale();
        float left = offsetX();
        float top = offsetY();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        canvas.drawBitmap(image, matrix, bitmapPaint);
        for (Placed placed : stickers) {
            Bitmap bitmap = placed.sticker.getBitmap();
            if (bitmap == null) {
                continue;
            }
            Matrix stickerMatrix = new Matrix();
            stickerMatrix.setScale(placed.scale, placed.scale);
            stickerMatrix.postTranslate(placed.centerX - placed.width() / 2, placed.centerY - placed.height() / 2);
            stickerMatrix.postConcat(matrix);
            canvas.drawBitmap(bitmap, stickerMatrix, bitmapPaint);
        }
        if (strokeBitmap != null) {
            canvas.drawBitmap(strokeBitmap, matrix, bitmapPaint);
        }
        if (selected != null && !paintMode) {
            float frameLeft = left + (selected.centerX - selected.width() / 2) * scale;
            float frameTop = top + (selected.centerY - selected.height() / 2) * scale;
            canvas.drawRect(frameLeft, frameTop, frameLeft + selected.width() * scale,
                    frameTop + selected.height() * scale, framePaint);
            canvas.drawCircle(frameLeft, frameTop, handleRadius, handlePaint);
            float cross = handleRadius / 2;
            Paint crossPaint = new Paint(framePaint);
            crossPaint.setStrokeWidth(handlePaint.getStrokeWidth());
            canvas.drawLine(frameLeft - cross, frameTop - cross, frameLeft + cross, frameTop + cross, crossPaint);
            canvas.drawLine(frameLeft - cross, frameTop + cross, frameLeft + cross, frameTop - cross, crossPaint);
        }
    }

    /** Lays the sticker, scaled to its size on the picture, over the result (source-over). */
    private static void layOn(Bitmap result, Placed placed) {
        Bitmap bitmap = placed.sticker.getBitmap();
        if (bitmap == null) {
            return;
        }
        int width = Math.max(1, Math.round(placed.width()));
        int height = Math.max(1, Math.round(placed.height()));
        Bitmap scaled = width == bitmap.getWidth() && height == bitmap.getHeight()
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        int left = Math.round(placed.centerX - width / 2f);
        int top = Math.round(placed.centerY - height / 2f);
        Rect area = new Rect(left, top, left + width, top + height);
        if (!area.intersect(0, 0, result.getWidth(), result.getHeight())) {
            return;
        }
        int[] source = new int[area.width() * area.height()];
        scaled.getPixels(source, 0, area.width(), area.left - left, area.top - top, area.width(), area.height());
        layOn(result, source, area.width(), new Rect(0, 0, area.width(), area.height()), area.left, area.top);
    }

    /** Lays the pixels of the area (pixels rows of the given stride) over the same area of the result. */
    private static void layOn(Bitmap result, int[] pixels, int stride, Rect area) {
        layOn(result, pixels, stride, area, area.left, area.top);
    }

    private static void layOn(Bitmap result, int[] pixels, int stride, Rect area, int toLeft, int toTop) {
        int width = area.width();
        int height = area.height();
        int[] under = new int[width * height];
        result.getPixels(under, 0, width, toLeft, toTop, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                under[i] = over(pixels[(area.top + y) * stride + area.left + x], under[i]);
            }
        }
        result.setPixels(under, 0, width, toLeft, toTop, width, height);
    }

    /** Source-over of two ARGB colours. */
    private static int over(int top, int bottom) {
        int topAlpha = top >>> 24;
        if (topAlpha == 255) {
            return top;
        }
        if (topAlpha == 0) {
            return bottom;
        }
        int bottomAlpha = bottom >>> 24;
        int outAlpha = topAlpha + bottomAlpha * (255 - topAlpha) / 255;
        if (outAlpha == 0) {
            return 0;
        }
        int red = mix(top >> 16 & 0xFF, topAlpha, bottom >> 16 & 0xFF, bottomAlpha, outAlpha);
        int green = mix(top >> 8 & 0xFF, topAlpha, bottom >> 8 & 0xFF, bottomAlpha, outAlpha);
        int blue = mix(top & 0xFF, topAlpha, bottom & 0xFF, bottomAlpha, outAlpha);
        return outAlpha << 24 | red << 16 | green << 8 | blue;
    }

    private static int mix(int top, int topAlpha, int bottom, int bottomAlpha, int outAlpha) {
        return Math.min(255, (top * topAlpha + bottom * bottomAlpha * (255 - topAlpha) / 255) / outAlpha);
    }

    // ---- strokes ----

    /** Paints (or, with the eraser, clears) a round dab of the brush at a picture point. */
    private void dab(float x, float y, float radius) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (strokes == null) {
            strokes = new int[width * height];
            strokeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        int color = eraser ? 0 : paintColor;
        int top = Math.max(0, (int) Math.floor(y - radius));
        int bottom = Math.min(height - 1, (int) Math.ceil(y + radius));
        Rect changed = new Rect();
        for (int row = top; row <= bottom; row++) {
            float dy = row + 0.5f - y;
            float reach = radius * radius - dy * dy;
            if (reach < 0) {
                continue;
            }
            float half = (float) Math.sqrt(reach);
            int from = Math.max(0, (int) Math.ceil(x - half - 0.5f));
            int to = Math.min(width - 1, (int) Math.floor(x + half - 0.5f));
            if (from > to) {
                continue;
            }
            for (int column = from; column <= to; column++) {
                strokes[row * width + column] = color;
            }
            changed.union(from, row, to + 1, row + 1);
        }
        if (changed.isEmpty()) {
            return;
        }
        if (!eraser) {
            strokeBounds.union(changed);
        }
        strokeBitmap.setPixels(strokes, changed.top * width + changed.left, width,
                changed.left, changed.top, changed.width(), changed.height());
    }

    /** Paints dabs along the line between two picture points. */
    private void line(float fromX, float fromY, float toX, float toY) {
        float radius = Math.max(0.5f, paintWidth / viewScale() / 2f);
        float distance = (float) Math.hypot(toX - fromX, toY - fromY);
        float step = Math.max(1f, radius / 2f);
        int count = Math.max(1, (int) Math.ceil(distance / step));
        for (int i = 1; i <= count; i++) {
            float t = (float) i / count;
            dab(fromX + (toX - fromX) * t, fromY + (toY - fromY) * t, radius);
        }
    }

    // ---- touches ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null) {
            return super.onTouchEvent(event);
        }
        return paintMode ? paintTouch(event) : stickerTouch(event);
    }

    private boolean paintTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                painting = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = toImageX(event.getX());
                lastY = toImageY(event.getY());
                dab(lastX, lastY, Math.max(0.5f, paintWidth / viewScale() / 2f));
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!painting) {
                    return false;
                }
                for (int h = 0; h < event.getHistorySize(); h++) {
                    float x = toImageX(event.getHistoricalX(h));
                    float y = toImageY(event.getHistoricalY(h));
                    line(lastX, lastY, x, y);
                    lastX = x;
                    lastY = y;
                }
                float x = toImageX(event.getX());
                float y = toImageY(event.getY());
                line(lastX, lastY, x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                painting = false;
                return true;
            default:
                return painting;
        }
    }

    private boolean stickerTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                moved = false;
                dragging = false;
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                lastY = downY;
                if (selected != null && onDeleteHandle(downX, downY)) {
                    Placed removed = selected;
                    stickers.remove(removed);
                    selected = null;
                    invalidate();
                    if (deleteListener != null) {
                        deleteListener.onStickerDeleted(removed.sticker);
                    }
                    return true;
                }
                Placed hit = stickerAt(toImageX(downX), toImageY(downY));
                selected = hit;
                invalidate();
                if (hit == null) {
                    return false;
                }
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                if (dragging && selected != null && event.getPointerCount() == 2) {
                    pinchDistance = distance(event);
                    pinchScale = selected.scale;
                }
                return dragging;
            case MotionEvent.ACTION_MOVE: {
                if (!dragging || selected == null) {
                    return false;
                }
                if (event.getPointerCount() >= 2 && pinchDistance > 0) {
                    selected.scale = Math.max(0.05f, pinchScale * distance(event) / pinchDistance);
                    moved = true;
                } else {
                    float x = event.getX();
                    float y = event.getY();
                    if (Math.hypot(x - downX, y - downY) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        selected.centerX += (x - lastX) / viewScale();
                        selected.centerY += (y - lastY) / viewScale();
                    }
                    lastX = x;
                    lastY = y;
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                pinchDistance = 0;
                // the finger left on the screen goes on dragging from where it is
                int staying = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(staying);
                lastY = event.getY(staying);
                return dragging;
            }
            case MotionEvent.ACTION_UP: {
                boolean wasDragging = dragging;
                dragging = false;
                pinchDistance = 0;
                if (wasDragging && !moved && selected != null) {
                    performClick();
                    if (clickListener != null) {
                        clickListener.onStickerClicked(selected.sticker);
                    }
                }
                return wasDragging;
            }
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                pinchDistance = 0;
                return true;
            default:
                return dragging;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** The topmost sticker at the picture point, or null. */
    private Placed stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /** Whether the view point is on the selected sticker's delete handle (its top-left corner). */
    private boolean onDeleteHandle(float x, float y) {
        float scale = viewScale();
        float cornerX = offsetX() + (selected.centerX - selected.width() / 2) * scale;
        float cornerY = offsetY() + (selected.centerY - selected.height() / 2) * scale;
        return Math.hypot(x - cornerX, y - cornerY) <= handleRadius;
    }
}
