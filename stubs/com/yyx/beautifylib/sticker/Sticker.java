package com.yyx.beautifylib.sticker;

import android.graphics.Bitmap;

/**
 * Stand-in for the beautify library (not served): one sticker, a picture at its
 * own size. BeautifyImageView places, moves, scales and draws it.
 */
public class Sticker {

    private Bitmap bitmap;

    public Sticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The sticker's picture; BeautifyImageView draws it. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Replaces the picture (a text sticker redraws its text into a new one). */
    protected void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
