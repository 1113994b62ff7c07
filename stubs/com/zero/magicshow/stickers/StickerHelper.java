package com.zero.magicshow.stickers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the MagicShow image library (not served): decodes sticker
 * images from resources or files and adds them to a StickerView.
 */
public final class StickerHelper {

    private StickerHelper() {
    }

    /** Decodes a drawable resource and adds it as a sticker (ignored if it fails). */
    public static void addSticker(StickerView view, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), resId);
        if (bitmap != null) {
            view.addSticker(bitmap);
        }
    }

    /** Decodes an image file and adds it as a sticker (ignored if it fails). */
    public static void addStickerFromPath(StickerView view, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            view.addSticker(bitmap);
        }
    }
}
