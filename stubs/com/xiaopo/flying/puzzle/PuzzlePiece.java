package com.xiaopo.flying.puzzle;

import android.graphics.Bitmap;

/**
 * Stand-in for the PuzzleView collage library (not served): one picture of a collage, filling its
 * area (scaled to cover the area's bounds, centred). It can be turned and mirrored; the view reads
 * its pixels through that turn.
 */
public class PuzzlePiece {
    /** Longest side kept for drawing; larger pictures are scaled down once. */
    private static final int MAX_SIDE = 1024;

    final int width;
    final int height;
    final int[] pixels;
    /** Turn and mirror as a 2x2 matrix (row major) from picture to screen directions. */
    private float a = 1f;
    private float b = 0f;
    private float c = 0f;
    private float d = 1f;

    PuzzlePiece(Bitmap bitmap) {
        Bitmap source = bitmap;
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Unlike the library's piece, which draws its picture at full size through a matrix, this
        // one keeps a copy no longer than 1024 pixels on either side.
        if (longest > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longest;
            source = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        width = source.getWidth();
        height = source.getHeight();
        pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Turns the picture clockwise on screen. */
    void rotate(float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = snap((float) Math.cos(radians));
        float sin = snap((float) Math.sin(radians));
        float na = cos * a - sin * c;
        float nb = cos * b - sin * d;
        float nc = sin * a + cos * c;
        float nd = sin * b + cos * d;
        a = na;
        b = nb;
        c = nc;
        d = nd;
    }

    /** Mirrors the picture left to right on screen. */
    void flipHorizontally() {
        a = -a;
        b = -b;
    }

    /** Mirrors the picture top to bottom on screen. */
    void flipVertically() {
        c = -c;
        d = -d;
    }

    /** The scale at which the turned picture covers bounds of the given size. */
    float coverScale(float boundsWidth, float boundsHeight) {
        float spanX = Math.abs(a) * width + Math.abs(b) * height;
        float spanY = Math.abs(c) * width + Math.abs(d) * height;
        return Math.max(boundsWidth / spanX, boundsHeight / spanY);
    }

    /**
     * The picture's colour at a point given relative to the centre of its area, with the picture
     * scaled by {@code scale}; {@code outside} where the turned picture does not reach.
     */
    int colorAt(float dx, float dy, float scale, int outside) {
        float vx = dx / scale;
        float vy = dy / scale;
        float det = a * d - b * c;
        int sx = (int) Math.floor((d * vx - b * vy) / det + width / 2f);
        int sy = (int) Math.floor((a * vy - c * vx) / det + height / 2f);
        if (sx < 0 || sy < 0 || sx >= width || sy >= height) {
            return outside;
        }
        return pixels[sy * width + sx];
    }

    private static float snap(float value) {
        float rounded = Math.round(value);
        return Math.abs(value - rounded) < 1e-5f ? rounded : value;
    }
}
