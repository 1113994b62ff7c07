package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the MagicShow image library (not served): a view that holds
 * bitmap stickers, draws them, lets the user drag them and renders them into
 * a bitmap. The camera also uses {@link #setMyOnTouchListener} (told of every
 * touch on the layer), {@link #k()} (the layer as a bitmap, blended pixel by
 * pixel) and {@link #s()} (refresh after a capture).
 */
public class StickerView extends View {

    /** One sticker: a bitmap placed by a matrix. */
    private static final class Sticker {
        final Bitmap bitmap;
        final Matrix matrix;

        Sticker(Bitmap bitmap, Matrix matrix) {
            this.bitmap = bitmap;
            this.matrix = matrix;
        }

        boolean contains(float x, float y) {
            Matrix inverse = new Matrix();
            if (!matrix.invert(inverse)) {
                return false;
            }
            float[] point = {x, y};
            inverse.mapPoints(point);
            return point[0] >= 0 && point[1] >= 0
                    && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight();
        }
    }

    private final List<Sticker> stickers = new CopyOnWriteArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private volatile boolean locked;
    private Sticker dragged;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a sticker centred, about a third of the view width wide. */
    public void addSticker(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0 && bitmap.getWidth() > 0) {
            float scale = width / 3f / bitmap.getWidth();
            matrix.postScale(scale, scale);
            matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f,
                    (height - bitmap.getHeight() * scale) / 2f);
        }
        stickers.add(new Sticker(bitmap, matrix));
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        if (locked) {
            dragged = null;
        }
    }

    /** Renders all stickers on a transparent bitmap of the view's size. */
    public Bitmap createBitmap() {
        int width = getWidth() > 0 ? getWidth() : 1;
        int height = getHeight() > 0 ? getHeight() : 1;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawStickers(new Canvas(result));
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStickers(canvas);
    }

    private void drawStickers(Canvas canvas) {
        for (Sticker sticker : stickers) {
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = findSticker(x, y);
                lastX = x;
                lastY = y;
                return dragged != null;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = dragged != null;
                dragged = null;
                if (handled) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /** The last added sticker containing the point, or null. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    /** Told when the layer is touched (every touch, whether or not it hits a sticker). */
    public interface c_2 {
        void onTouch();
    }

    private c_2 myOnTouchListener;

    public void setMyOnTouchListener(c_2 listener) {
        this.myOnTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && myOnTouchListener != null) {
            myOnTouchListener.onTouch();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The sticker layer as a transparent bitmap of the view's size (at least 1x1). Each sticker is
     * scaled and blended over the ones before it pixel by pixel (its matrix only scales and moves),
     * so the result is the same on a device and under Robolectric's legacy graphics.
     */
    public Bitmap k() {
        int width = getWidth() > 0 ? getWidth() : 1;
        int height = getHeight() > 0 ? getHeight() : 1;
        int[] layer = new int[width * height];
        float[] values = new float[9];
        for (Sticker sticker : stickers) {
            sticker.matrix.getValues(values);
            int w = Math.round(sticker.bitmap.getWidth() * values[Matrix.MSCALE_X]);
            int h = Math.round(sticker.bitmap.getHeight() * values[Matrix.MSCALE_Y]);
            if (w <= 0 || h <= 0) {
                continue;
            }
            Bitmap scaled = w == sticker.bitmap.getWidth() && h == sticker.bitmap.getHeight()
                    ? sticker.bitmap : Bitmap.createScaledBitmap(sticker.bitmap, w, h, true);
            int[] pixels = new int[w * h];
            scaled.getPixels(pixels, 0, w, 0, 0, w, h);
            int left = Math.round(values[Matrix.MTRANS_X]);
            int top = Math.round(values[Matrix.MTRANS_Y]);
            for (int y = Math.max(0, -top); y < h && top + y < height; y++) {
                for (int x = Math.max(0, -left); x < w && left + x < width; x++) {
                    int index = (top + y) * width + left + x;
                    layer[index] = over(pixels[y * w + x], layer[index]);
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(layer, 0, width, 0, 0, width, height);
        return result;
    }

    /** After a capture: lets go of any sticker being dragged and redraws the layer. */
    public void s() {
        dragged = null;
        invalidate();
    }

    /** Source-over of two unpremultiplied ARGB colours. */
    private static int over(int src, int dst) {
        int sa = src >>> 24;
        if (sa == 255) {
            return src;
        }
        if (sa == 0) {
            return dst;
        }
        int da = dst >>> 24;
        int outA = sa + da * (255 - sa) / 255;
        if (outA == 0) {
            return 0;
        }
        int r = (((src >> 16) & 0xFF) * sa + ((dst >> 16) & 0xFF) * da * (255 - sa) / 255) / outA;
        int g = (((src >> 8) & 0xFF) * sa + ((dst >> 8) & 0xFF) * da * (255 - sa) / 255) / outA;
        int b = ((src & 0xFF) * sa + (dst & 0xFF) * da * (255 - sa) / 255) / outA;
        return outA << 24 | r << 16 | g << 8 | b;
    }
}
