/*
 * Robolectric tests for the collage screen, SplicingTemplateNextActivity, which lays the picked
 * image files into the areas of a SquarePuzzleView and saves the result. Each test writes small
 * PNGs with known colours through image, starts the screen, waits until the puzzle has drawn its
 * pictures, and then reads exact pixels from drawn. The pixel reads check image order, which
 * column gets which image, flips, rotation, border lines and padding. Other tests cover too few
 * images, a file that is not a picture, and a save that fails.
 */
package com.torvavel.call.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torvavel.call.show.activity.SplicingTemplateNextActivity;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import ksjiooe.xin.skjew.R;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {
    /**
     * Fully opaque colours, so the pixel reads compare exact ARGB values with no blending.
     */
    private static final int RED = 0xFFFF0000;
    private static final int GREEN = 0xFF00FF00;
    private static final int BLUE = 0xFF0000FF;
    private static final int YELLOW = 0xFFFFFF00;

    /** A PNG whose left half has one colour and right half another. */
    private static String image(String name, int left, int right) throws IOException {
        // Each picture is 40 by 20. Columns 0 to 19 take left and columns 20 to 39 take right, so
        // a flip or a quarter turn shows up as a colour moving to the other side.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 40; x++) {
                bitmap.setPixel(x, y, x < 20 ? left : right);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static SplicingTemplateNextActivity start(Intent intent) {
        return Robolectric.buildActivity(SplicingTemplateNextActivity.class, intent).setup().get();
    }

    /**
     * Renders the view into a new bitmap of its laid-out size so that single pixels can be read.
     * setup() has already measured the view, so its width and height are not zero.
     */
    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A down and an up at the same point, 10 ms apart, which the views treat as a tap rather than
     * a drag.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Loads the picture through Glide and leaves it in Glide's memory cache: loading it again ends at once. */
    private static void cached(String path) {
        // A one-element array so the anonymous target can set the flag that the await condition
        // reads.
        boolean[] ready = {false};
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                ready[0] = true;
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        };
        Glide.with(RuntimeEnvironment.getApplication()).asBitmap().load(path).into(target);
        TestSupport.await(() -> ready[0]);
        // Clearing the target releases it from the bitmap while the bitmap stays in Glide's cache,
        // so the activity's later load of the same path can finish first.
        Glide.with(RuntimeEnvironment.getApplication()).clear(target);
    }

    /**
     * If load order decided placement, the cached second picture would land first. The red-left,
     * blue-right check shows that placement follows the list order instead.
     */
    @Test
    public void theEntryCollagesThePickedPicturesInTheirOrder() throws IOException {
        String one = image("first.png", RED, RED);
        String two = image("second.png", BLUE, BLUE);
        // The second picture's load ends first.
        cached(two);
        Intent intent = TestSupport.fromAvatarPage(R.id.qtv_collage, one, two);
        // The page's intent carries the picked paths in order under imgs and their count as
        // piece_size.
        assertEquals(Arrays.asList(one, two), intent.getStringArrayListExtra("imgs"));
        assertEquals(2, intent.getIntExtra("piece_size", 0));
        SquarePuzzleView puzzle = start(intent).findViewById(R.id.puzzle_view);
        int side = puzzle.getWidth();
        // 0xFFE0E0E0 is the colour the tests treat as an area whose picture has not been drawn
        // yet. Reads wait until the pixel has moved off it.
        TestSupport.await(() -> drawn(puzzle).getPixel(side / 4, side / 2) != 0xFFE0E0E0);
        assertEquals(RED, drawn(puzzle).getPixel(side / 4, side / 2));
        assertEquals(BLUE, drawn(puzzle).getPixel(3 * side / 4, side / 2));
    }

    @Test
    public void fewerThanTwoImagesCloses() {
        // Covers both a missing imgs extra and a list of one image; each closes the screen at
        // once.
        assertTrue(start(new Intent()).isFinishing());
        Intent one = new Intent().putStringArrayListExtra("imgs", new ArrayList<>(Arrays.asList("a.png")));
        assertTrue(start(one).isFinishing());
    }

    /**
     * mtype 1 with piece_size 4 gives a 2 by 2 grid filled from two images, so each image appears
     * twice. Every later check reuses the top-left piece picked here.
     */
    @Test
    public void buildsRepeatsRotatesFlipsBordersAndSaves() throws IOException {
        ArrayList<String> images = new ArrayList<>(Arrays.asList(image("one.png", RED, GREEN), image("two.png", BLUE, YELLOW)));
        Intent intent = new Intent().putStringArrayListExtra("imgs", images)
                .putExtra("mtype", 1).putExtra("piece_size", 4).putExtra("theme_id", 0);
        SplicingTemplateNextActivity activity = start(intent);
        SquarePuzzleView puzzle = activity.findViewById(R.id.puzzle_view);
        assertEquals(puzzle.getWidth(), puzzle.getHeight());
        int side = puzzle.getWidth();
        // q is the middle of a quarter of the side, so (q, q) is the centre of the top-left cell.
        // l and r lie a third of q to either side of it. For example, a side of 320 gives q = 80,
        // l = 54 and r = 106.
        int q = side / 4;
        // Two images fill the four areas of the 2x2 grid: each column shows one image.
        TestSupport.await(() -> drawn(puzzle).getPixel(3 * q, 3 * q) != 0xFFE0E0E0);
        Bitmap before = drawn(puzzle);
        int l = q - q / 3;
        int r = q + q / 3;
        // Left parts of the pieces: the left column shows one image, the right column the other.
        int topLeft = before.getPixel(l, q);
        // Which image lands in which column is not fixed. The test reads the top-left colour and
        // derives the other expectations from it.
        assertTrue(topLeft == RED || topLeft == BLUE);
        int otherLeft = topLeft == RED ? BLUE : RED;
        int topRight = topLeft == RED ? GREEN : YELLOW;
        assertEquals(topLeft, before.getPixel(l, 3 * q));
        assertEquals(otherLeft, before.getPixel(2 * q + l, q));
        assertEquals(otherLeft, before.getPixel(2 * q + l, 3 * q));
        assertEquals(topRight, before.getPixel(r, q));
        // Padding leaves white between the areas; no lines yet.
        assertEquals(0xFFFFFFFF, before.getPixel(side / 2, q));

        // Flip the top-left piece: its left part now shows the image's right colour.
        touch(puzzle, q, q);
        activity.findViewById(R.id.iv_flip_horizontal).performClick();
        assertEquals(topRight, drawn(puzzle).getPixel(l, q));
        assertEquals(topLeft, drawn(puzzle).getPixel(r, q));
        assertEquals("the other pieces stay", topLeft, drawn(puzzle).getPixel(l, 3 * q));
        activity.findViewById(R.id.iv_flip_horizontal).performClick();
        assertEquals(topLeft, drawn(puzzle).getPixel(l, q));
        // Turned a quarter clockwise, the image's left half is on top.
        activity.findViewById(R.id.iv_rotate).performClick();
        assertEquals(topLeft, drawn(puzzle).getPixel(q, l));
        assertEquals(topRight, drawn(puzzle).getPixel(q, r));
        // After the quarter turn the halves sit above and below, so the vertical flip swaps them
        // top for bottom.
        activity.findViewById(R.id.iv_flip_vertical).performClick();
        assertEquals(topLeft, drawn(puzzle).getPixel(q, r));
        assertEquals(topRight, drawn(puzzle).getPixel(q, l));

        View seekBar = activity.findViewById(R.id.degree_seek_bar);
        assertEquals(View.INVISIBLE, seekBar.getVisibility());
        activity.findViewById(R.id.iv_border).performClick();
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        // With borders on, the gap that showed white padding is drawn as a black line.
        assertEquals(0xFF000000, drawn(puzzle).getPixel(side / 2, q));
        // The seek bar sets the line width: its right end is 30, its middle 15.
        touch(seekBar, seekBar.getWidth() - 1, seekBar.getHeight() / 2f);
        assertEquals(30, puzzle.getLineSize());
        touch(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f);
        assertEquals(15, puzzle.getLineSize());
        activity.findViewById(R.id.iv_border).performClick();
        assertEquals(View.INVISIBLE, seekBar.getVisibility());

        activity.findViewById(R.id.top_bar_right_image).performClick();
        // The save runs off the main thread, so the test waits for the success toast before
        // checking the folder.
        TestSupport.await(() -> "保存成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        File[] files = new File(App.getContext().getSavePath()).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        // The saved JPEG has the puzzle's on-screen size, side by side.
        assertEquals(side, saved.getWidth());
        assertEquals(side, saved.getHeight());
    }

    @Test
    public void slantLayoutFromDefaults() throws IOException {
        ArrayList<String> images = new ArrayList<>(Arrays.asList(image("a.png", RED, RED), image("b.png", BLUE, BLUE), image("c.png", GREEN, GREEN)));
        // With no mtype and no piece_size, both count as 0, which gives a slanted two-area layout.
        // Of the three files given, only two are used.
        SplicingTemplateNextActivity activity = start(new Intent().putStringArrayListExtra("imgs", images));
        SquarePuzzleView puzzle = activity.findViewById(R.id.puzzle_view);
        int side = puzzle.getWidth();
        // mtype 0 and piece_size 0: a slanted layout of two areas; only two images are loaded.
        TestSupport.await(() -> drawn(puzzle).getPixel(side - 5, side / 2) != 0xFFE0E0E0);
        Bitmap picture = drawn(puzzle);
        // The two edges belong to different areas, so their colours differ.
        assertNotEquals(picture.getPixel(5, side / 2), picture.getPixel(side - 5, side / 2));
        // Runs the tasks still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatFailsToLoadOrASaveThatFailsSaysSo() throws IOException {
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.png");
        // A file with a PNG name but text content, so Glide's load of it fails.
        Files.write(text.toPath(), "no picture".getBytes());
        ArrayList<String> broken = new ArrayList<>(Arrays.asList(image("one.png", RED, GREEN), text.getPath()));
        SplicingTemplateNextActivity closed = start(new Intent().putStringArrayListExtra("imgs", broken));
        TestSupport.await(() -> "加载图片失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(closed.isFinishing());

        ArrayList<String> images = new ArrayList<>(Arrays.asList(image("a.png", RED, RED), image("b.png", BLUE, BLUE)));
        SplicingTemplateNextActivity activity = start(new Intent().putStringArrayListExtra("imgs", images));
        SquarePuzzleView puzzle = activity.findViewById(R.id.puzzle_view);
        TestSupport.await(() -> drawn(puzzle).getPixel(5, puzzle.getHeight() / 2) != 0xFFE0E0E0);
        TestSupport.blockSaveFolder();
        activity.findViewById(R.id.top_bar_right_image).performClick();
        // The dialog taken right after the click is the loading dialog that the save shows. On
        // failure it must be dismissed while the screen stays open.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.await(() -> "保存失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        assertFalse(activity.isFinishing());
    }
}
