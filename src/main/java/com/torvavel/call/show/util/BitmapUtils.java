package com.torvavel.call.show.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.view.View;

import com.torvavel.call.show.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saving and combining pictures. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** A new file name for a saved picture. */
    public static String newFileName() {
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    /** The {width, height} of the picture file, read without decoding it. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the bounds, with no pixels allocated; a file that cannot be decoded gives
        // {-1, -1}.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** What the view shows, as a bitmap of its size. */
    public static Bitmap getViewBitmap(View view) {
        // At least 1×1, because createBitmap throws on a zero size, as before the view is laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves the picture as a JPEG in the app's save folder; returns its path, or null. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // context is used only for the media scan; the folder comes from App.
        File file = new File(App.getContext().getSavePath(), newFileName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 gives the least loss. JPEG keeps no alpha.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return null;
        }
        // Runs after the stream is closed, so the scanner sees the whole file.
        notifySaved(context, file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /** The picture with the sticker layer, stretched to the picture's size, drawn over it. */
    public static Bitmap merge(Bitmap picture, Bitmap stickers) {
        return overlay(picture, stickers);
    }

    /**
     * A new picture: the base with the layer drawn over it (source over), the layer stretched to
     * the base's size. Blends pixel by pixel, so it is the same on a device and under Robolectric.
     */
    public static Bitmap overlay(Bitmap base, Bitmap layer) {
        int width = base.getWidth();
        int height = base.getHeight();
        int[] pixels = new int[width * height];
        base.getPixels(pixels, 0, width, 0, 0, width, height);
        if (layer != null) {
            // Scaled only when the sizes differ, and the aspect ratio is not kept.
            Bitmap sized = layer.getWidth() == width && layer.getHeight() == height
                    ? layer : Bitmap.createScaledBitmap(layer, width, height, true);
            int[] over = new int[width * height];
            sized.getPixels(over, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = sourceOver(over[i], pixels[i]);
            }
        }
        // A new bitmap is made, so neither input is changed.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Source-over of two unpremultiplied ARGB colours. */
    private static int sourceOver(int src, int dst) {
        // >>> keeps alpha in 0..255 instead of extending the sign.
        int sa = src >>> 24;
        if (sa == 255) {
            return src;
        }
        // Past here sa is at least 1, so outA is at least 1 and the divisions cannot divide by
        // zero.
        if (sa == 0) {
            return dst;
        }
        int da = dst >>> 24;
        // Opaque red (alpha 128) over opaque blue: outA = 128 + 255*127/255 = 255, r = 255*128/255
        // = 128, b = 255*255*127/255/255 = 127, giving 0xFF80007F.
        int outA = sa + da * (255 - sa) / 255;
        int r = (((src >> 16) & 0xFF) * sa + ((dst >> 16) & 0xFF) * da * (255 - sa) / 255) / outA;
        int g = (((src >> 8) & 0xFF) * sa + ((dst >> 8) & 0xFF) * da * (255 - sa) / 255) / outA;
        int b = ((src & 0xFF) * sa + (dst & 0xFF) * da * (255 - sa) / 255) / outA;
        return outA << 24 | r << 16 | g << 8 | b;
    }

    /** Saves the picture where galleries show it; returns its path, or null. */
    public static String saveToGallery(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap);
    }

    /** Tells the media store of a saved picture, so galleries show it. */
    public static void notifySaved(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
    }
}
