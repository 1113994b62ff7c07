/*
 * Robolectric tests for the avatar tab and the picture editor. They reach fragments and activities
 * through the SettingsTest and TestSupport helpers, tap the real views and wait for asynchronous
 * results such as list fills, started activities and toasts. The editor tests feed in a blank PNG
 * written to the cache directory and check how the editor loads it, adds a watermark sticker, and
 * saves it or fails to save.
 */
package com.torvavel.call.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torvavel.call.show.activity.PictureEditorActivity;
import com.torvavel.call.show.fragment.TabFrament;
import com.torvavel.call.show.fragment.TypeFragment;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.stickers.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import ksjiooe.xin.skjew.R;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    /**
     * Writes a blank ARGB image of the given size as a PNG. Every call reuses "picture.png" in the
     * cache directory, overwriting the one before.
     */
    private static String picture(int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads the next preview
     * launch and not one already checked.
     */
    private static List<String> previewed(Activity activity) {
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("urls");
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /**
     * The head list must show its 10 items before chip 5 is tapped. The pager then sits on the
     * TypeFragment whose fileName argument is "文字", and that page's first avatar previews exactly
     * one image from the local test server. A later tap on the first head also previews a single
     * image.
     */
    @Test
    public void chipsSwitchTheAvatarPagesAndTapsPreviewAfterTheAd() {
        TabFrament tab = (TabFrament) SettingsTest.fragment(TabFrament.class);
        Activity main = tab.requireActivity();
        View root = tab.requireView();
        RecyclerView heads = root.findViewById(R.id.list1);
        TestSupport.await(() -> count(heads) == 10);
        TestSupport.item(root.findViewById(R.id.btnList), 5).performClick();
        assertEquals(5, ((ViewPager) root.findViewById(R.id.pager)).getCurrentItem());
        Fragment page = tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TypeFragment && "文字".equals(f.requireArguments().getString("fileName"))).findFirst().get();
        RecyclerView avatars = page.requireView().findViewById(R.id.list1);
        TestSupport.await(() -> count(avatars) == 30);
        TestSupport.item(avatars, 0).performClick();
        assertEquals(List.of("http://localhost:8765/media/avatar/6.png"), previewed(main));
        TestSupport.item(heads, 0).performClick();
        assertEquals(1, previewed(main).size());
    }

    @Test
    public void diyPicksAPictureAndOpensTheEditorWithIt() throws Exception {
        String path = picture(40, 30);
        Intent editor = TestSupport.fromAvatarPage(R.id.qtv_diy, path);
        assertEquals(PictureEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(path, editor.getStringExtra("paramsPath"));
    }

    /**
     * NATIVE graphics lets BitmapFactory really decode, so a file holding text bytes fails to
     * load.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editorClosesOnAMissingOrUnreadablePicture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureEditorActivity.class).putExtra("paramsPath", "/missing.png");
        // A path with no file fails at once: the toast is shown and the activity is already
        // finishing right after setup.
        PictureEditorActivity editor = Robolectric.buildActivity(PictureEditorActivity.class, intent).setup().get();
        assertEquals("图片有误或不存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());

        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.png");
        Files.write(text.toPath(), "no picture".getBytes());
        intent.putExtra("paramsPath", text.getPath());
        PictureEditorActivity unreadable = Robolectric.buildActivity(PictureEditorActivity.class, intent).setup().get();
        // The loading dialog is captured before the asynchronous decode fails, so the test can
        // check it is closed by the time the failure toast appears.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.await(() -> "加载图片失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        assertTrue(unreadable.isFinishing());
    }

    /**
     * The test waits for the bitmap before tapping, then adds the third watermark (index 2) as the
     * only sticker. Saving must finish the editor and write a picture at the source's 60 x 40
     * size, which is found through the path the shadow media scanner recorded.
     */
    @Test
    public void editorAddsWatermarksAndSavesTheMergedPicture() throws Exception {
        String path = picture(60, 40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureEditorActivity.class).putExtra("paramsPath", path);
        PictureEditorActivity editor = Robolectric.buildActivity(PictureEditorActivity.class, intent).setup().get();
        MagicImageView image = editor.findViewById(R.id.magic_image);
        TestSupport.await(() -> image.getBitmap() != null);
        editor.findViewById(R.id.btn_watermark_add).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_watermark).getVisibility());
        TestSupport.item(editor.findViewById(R.id.recycler_watermark), 2).performClick();
        assertEquals(1, ((StickerView) editor.findViewById(R.id.sticker_view)).getStickerCount());

        editor.findViewById(R.id.top_bar_right_image).performClick();
        TestSupport.await(() -> "保存成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(editor.isFinishing());
        String saved = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        Bitmap merged = BitmapFactory.decodeFile(saved);
        assertEquals(60, merged.getWidth());
        assertEquals(40, merged.getHeight());
    }

    /**
     * With the save folder blocked, saving fails. The saving dialog closes and the failure toast
     * shows. The sticker view's private "locked" field is false again, and the editor stays open.
     */
    @Test
    public void editorSaveThatFailsSaysSoAndUnlocksTheStickers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureEditorActivity.class).putExtra("paramsPath", picture(60, 40));
        PictureEditorActivity editor = Robolectric.buildActivity(PictureEditorActivity.class, intent).setup().get();
        MagicImageView image = editor.findViewById(R.id.magic_image);
        TestSupport.await(() -> image.getBitmap() != null);
        TestSupport.blockSaveFolder();
        editor.findViewById(R.id.top_bar_right_image).performClick();
        Dialog saving = ShadowDialog.getLatestDialog();
        TestSupport.await(() -> "保存失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(saving.isShowing());
        assertFalse((Boolean) ReflectionHelpers.getField(editor.findViewById(R.id.sticker_view), "locked"));
        assertFalse(editor.isFinishing());
    }
}
