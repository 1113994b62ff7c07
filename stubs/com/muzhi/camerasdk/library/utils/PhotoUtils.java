package com.muzhi.camerasdk.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Stand-in for the camera SDK library (not served): decodes a picture file
 * into a bitmap at its full size.
 */
public final class PhotoUtils {

    private PhotoUtils() {
    }

    /** The decoded file, or null when the path is empty, names no file or the file can't be decoded. */
    public static Bitmap getBitmap(String path) {
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }
}
