package com.zero.magicshow.stickers;

/**
 * Stand-in for the MagicShow image library (not served; the class name is the app's shortened one):
 * {@link #a} adds a drawable resource as a sticker, as {@link StickerHelper#addSticker} does.
 */
public final class d_2 {
    private d_2() {
    }

    /** Decodes the drawable resource and adds it to the sticker layer (ignored if it fails). */
    public static void a(StickerView view, int resId) {
        StickerHelper.addSticker(view, resId);
    }
}
