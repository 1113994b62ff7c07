package com.torvavel.call.show.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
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
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** What the view shows, as a bitmap of its size. */
    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves the picture as a JPEG in the app's save folder; returns its path, or null. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(App.getContext().getSavePath(), newFileName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return null;
        }
        notifySaved(context, file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /** The picture with the sticker layer, stretched to the picture's size, drawn over it. */
    public static Bitmap merge(Bitmap picture, Bitmap stickers) {
        Bitmap merged = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(picture, 0, 0, null);
        canvas.drawBitmap(stickers, null, new Rect(0, 0, picture.getWidth(), picture.getHeight()), null);
        return merged;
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
