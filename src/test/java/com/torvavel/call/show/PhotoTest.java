/*
 * Drives PhotoActivity on a picture handed over through the static ShowResources.previewBitmap and
 * checks its quit, save and share buttons. It reads the toasts, whether the screen finishes, and
 * the files found in the app's save folder. Each test places a fresh bitmap before building the
 * activity, and setUp clears the field first so no picture carries over. The storage tests deny or
 * allow the storage app op and return from the settings screen to drive the permission path.
 */
package com.torvavel.call.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.torvavel.call.show.activity.PhotoActivity;
import com.torvavel.call.show.util.ShowResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ksjiooe.xin.skjew.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    @Before
    public void setUp() {
        ShowResources.previewBitmap = null;
    }

    private static Bitmap picture() {
        // 30 x 40 and opaque; the width 30 is what the save test reads back from the written file.
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        return bitmap;
    }

    private static File[] saved() {
        File[] files = new File(App.getContext().getSavePath()).listFiles();
        // listFiles gives null when the folder does not exist, so that case counts as zero files.
        return files == null ? new File[0] : files;
    }

    @Test
    public void withoutPictureSaysSoAndCloses() {
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        // Built with no picture, the activity toasts its failure and finishes at once.
        assertEquals("拍摄失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quitDropsThePicture() {
        Bitmap bitmap = picture();
        ShowResources.previewBitmap = bitmap;
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        activity.findViewById(R.id.quitBtn).performClick();
        assertNull(ShowResources.previewBitmap);
        // Quitting both clears the shared field and recycles the bitmap.
        assertTrue(bitmap.isRecycled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesIt() {
        ShowResources.previewBitmap = picture();
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        activity.findViewById(R.id.saveBtn).performClick();
        // Runs the work the save queued on the main thread before its results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(1, saved().length);
        Bitmap written = BitmapFactory.decodeFile(saved()[0].getPath());
        assertEquals(30, written.getWidth());
        // The saved file was also handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved()[0].getAbsolutePath()));
    }

    @Test
    public void saveWaitsForTheStoragePermission() {
        TestSupport.allow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, false);
        ShowResources.previewBitmap = picture();
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        activity.findViewById(R.id.saveBtn).performClick();
        // No toast yet: the save waits for the user instead of failing at once.
        assertNull(ShadowToast.getTextOfLatestToast());
        TestSupport.backFromSettings(activity);
        assertEquals("请开启保存照片所需的权限", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Returning still without the permission asks for it, keeps the screen open and writes
        // nothing.
        assertEquals(0, saved().length);

        activity.findViewById(R.id.saveBtn).performClick();
        // Granted while in the settings screen, so the return completes the save that was waiting.
        TestSupport.allow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, true);
        TestSupport.backFromSettings(activity);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(1, saved().length);
    }

    @Test
    public void aSaveOrShareThatCannotWriteSaysSoAndStays() throws Exception {
        TestSupport.blockSaveFolder();
        ShowResources.previewBitmap = picture();
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        activity.findViewById(R.id.saveBtn).performClick();
        assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.startBtn).performClick();
        // With the folder blocked, share saves nothing and so starts no chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Cleared so the toast read next is this save's own.
        ShadowToast.reset();
        activity.findViewById(R.id.saveBtn).performClick();
        assertEquals("a failed share saved nothing", "保存失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareSavesOnceAndOffersTheFile() {
        ShowResources.previewBitmap = picture();
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        activity.findViewById(R.id.startBtn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is offered as a content uri under the app's file provider authority, and its
        // path ends with the saved file's name.
        assertEquals("content", uri.getScheme());
        assertEquals("ksjiooe.xin.skjew.fileprovider", uri.getAuthority());
        assertEquals(1, saved().length);
        assertTrue(uri.getPath().endsWith(saved()[0].getName()));
        activity.findViewById(R.id.saveBtn).performClick();
        assertEquals("saving after sharing writes nothing new", 1, saved().length);
        assertFalse(ShadowToast.getTextOfLatestToast() == null);
        assertTrue(activity.isFinishing());
    }
}
