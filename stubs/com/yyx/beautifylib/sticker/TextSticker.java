package com.yyx.beautifylib.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Stand-in for the beautify library (not served): a sticker showing a text in a
 * colour and typeface. The text is drawn with a Canvas into a bitmap sized to fit
 * it (one line per "\n"); the bitmap is redrawn after a change, when it is next
 * asked for or at once on resizeText().
 */
public class TextSticker extends Sticker {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private boolean dirty = true;

    /** A text sticker; textSize is in pixels of the picture it is put on. */
    public TextSticker(String text, int color, Typeface typeface, float textSize) {
        super(null);
        this.text = text == null ? "" : text;
        paint.setColor(color);
        paint.setTypeface(typeface == null ? Typeface.DEFAULT : typeface);
        paint.setTextSize(textSize);
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        dirty = true;
        return this;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        dirty = true;
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface == null ? Typeface.DEFAULT : typeface);
        dirty = true;
        return this;
    }

    /** Redraws the text at once into a bitmap that fits it. */
    public TextSticker resizeText() {
        setBitmap(render());
        dirty = false;
        return this;
    }

    @Override
    public Bitmap getBitmap() {
        if (dirty || super.getBitmap() == null) {
            resizeText();
        }
        return super.getBitmap();
    }

    private Bitmap render() {
        String[] lines = text.split("\n", -1);
        float textSize = paint.getTextSize();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        if (lineHeight <= 0) {
            lineHeight = textSize;
        }
        float ascent = metrics.ascent < 0 ? -metrics.ascent : textSize * 0.8f;
        float widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        int padding = Math.max(1, Math.round(textSize / 4));
        int width = Math.max(1, (int) Math.ceil(widest) + 2 * padding);
        int height = Math.max(1, (int) Math.ceil(lineHeight * lines.length) + 2 * padding);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], padding, padding + ascent + i * lineHeight, paint);
        }
        return bitmap;
    }
}
