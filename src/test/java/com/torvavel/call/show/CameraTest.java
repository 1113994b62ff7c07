/*
 * Robolectric tests for the camera screen, which check the permission prompt, the filter and
 * sticker panels, the ratio and countdown popups, flash and camera switching, and the picture
 * handed on to PhotoActivity. Each test builds a CameraActivity, usually through start, and then
 * drives it by clicking views and advancing the main looper clock with idle. Camera views are
 * reached through camera, which expects exactly one preview view in the container. Static state is
 * reset in setUp so that values such as the captured preview bitmap do not carry over from one
 * test to the next.
 */
package com.torvavel.call.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvavel.call.show.activity.CameraActivity;
import com.torvavel.call.show.activity.PhotoActivity;
import com.torvavel.call.show.util.ShowResources;
import com.zero.magicshow.core.filter.utils.MagicFilterType;
import com.zero.magicshow.core.widget.MagicCameraView;
import com.zero.magicshow.stickers.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ksjiooe.xin.skjew.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

    /**
     * Runs before every test and puts back static fields that the camera screen writes.
     * flashAndSwitch expects the switch to set a_4 to exactly 1, so it must start from 0. The
     * picture assertions read ShowResources.previewBitmap, so it must not still hold an earlier
     * test's picture.
     */
    @Before
    public void setUp() {
        TestSupport.resetAds();
        com.zero.magicshow.b.a.a.a_4 = 0;
        ShowResources.previewBitmap = null;
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task posted for that span.
     * The countdown assertions depend on this: 1100 ms lands between the first and second tick.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The CAMERA permission is granted before the activity is built, so the screen never prompts
     * and builds its preview straight away. The 500 ms idle lets posted setup work finish before
     * any view is read.
     */
    private static CameraActivity start(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        idle(500);
        return activity;
    }

    /**
     * Clicks the option labelled text in the most recently shown popup. The 100 ms idle lets the
     * popup lay out first, so the click lands on a measured view.
     */
    private static void pick(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        idle(100);
        TestSupport.clickText(popup.getContentView().getRootView(), text);
    }

    /**
     * Asserts that the preview container holds exactly one child and returns it. The permission
     * test uses the same container with zero children to show that no preview was built.
     */
    private static MagicCameraView camera(CameraActivity activity) {
        FrameLayout container = activity.findViewById(R.id.fl_camera);
        assertEquals(1, container.getChildCount());
        return (MagicCameraView) container.getChildAt(0);
    }

    /**
     * Without a grant, refusing the prompt leaves the container empty and shows the permission
     * toast. The toast is checked to be absent before the answer, so it comes from the refusal and
     * not from startup. A second activity, built with no intent, gets its preview only after the
     * prompt is answered yes.
     */
    @Test
    public void thePreviewIsBuiltOnceThePromptAllowsTheCamera() {
        CameraActivity denied = Robolectric.buildActivity(CameraActivity.class, TestSupport.fromAvatarPage(R.id.qtv_camera)).setup().get();
        assertNull(ShadowToast.getTextOfLatestToast());
        TestSupport.answerPrompt(denied, false);
        idle(100);
        assertEquals(0, ((FrameLayout) denied.findViewById(R.id.fl_camera)).getChildCount());
        assertEquals("请开启照相机所需的权限", ShadowToast.getTextOfLatestToast());

        CameraActivity allowed = Robolectric.buildActivity(CameraActivity.class).setup().get();
        TestSupport.answerPrompt(allowed, true);
        idle(500);
        camera(allowed);
    }

    /**
     * Walks the whole capture path in one activity, so later steps depend on earlier ones. The
     * WARM filter sets the tint that the picture's corner pixel is checked against, and the
     * sticker chosen earlier is what the centre pixel check finds.
     */
    @Test
    public void panelsFilterRatioCountdownAndPicture() {
        CameraActivity activity = start(TestSupport.fromAvatarPage(R.id.qtv_camera));
        MagicCameraView camera = camera(activity);
        View filters = activity.findViewById(R.id.ll_filter);
        View stickers = activity.findViewById(R.id.ll_sticker);
        assertEquals(View.GONE, filters.getVisibility());

        activity.findViewById(R.id.qib_filter).performClick();
        assertEquals(View.VISIBLE, filters.getVisibility());
        RecyclerView filterList = activity.findViewById(R.id.recycler_filter);
        // The filter list has one row per MagicFilterType constant, so a constant's ordinal is its
        // row position.
        assertEquals(MagicFilterType.values().length, filterList.getAdapter().getItemCount());
        View warm = TestSupport.item(filterList, MagicFilterType.WARM.ordinal());
        assertEquals("温暖", ((TextView) warm.findViewById(R.id.tv_item)).getText().toString());
        warm.performClick();
        idle(100);
        assertEquals(0xFFFFCC80, ((ColorDrawable) camera.getBackground()).getColor());
        // The row is fetched again after the click because the list may rebind its views, and only
        // the fresh row shows the selection mark.
        assertEquals(View.VISIBLE, TestSupport.item(filterList, MagicFilterType.WARM.ordinal()).findViewById(R.id.iv_item).getVisibility());

        // Back closes the filter panel first and leaves the screen open.
        activity.onBackPressed();
        idle(500);
        assertEquals(View.GONE, filters.getVisibility());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.qib_sticker).performClick();
        assertEquals(View.VISIBLE, stickers.getVisibility());
        RecyclerView stickerList = activity.findViewById(R.id.recycler_sticker);
        assertTrue("a sticker is narrower than the list", TestSupport.item(stickerList, 0).getWidth() < stickerList.getWidth());
        TestSupport.item(stickerList, 0).performClick();
        idle(500);
        assertEquals(View.GONE, stickers.getVisibility());
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        assertEquals(1, stickerView.getStickerCount());

        // 1:1 shows both bars: the top one 90dp, the bottom one what the square leaves.
        activity.findViewById(R.id.qib_size).performClick();
        pick("1:1");
        idle(500);
        View top = activity.findViewById(R.id.v_main_top);
        View bottom = activity.findViewById(R.id.v_main_bottom);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(90, top.getLayoutParams().height);
        assertEquals(470 - 320 - 90, bottom.getLayoutParams().height);

        activity.findViewById(R.id.qib_countdown).performClick();
        pick("3s");
        TextView countdown = activity.findViewById(R.id.tv_countdown);
        assertEquals("3", countdown.getText().toString());

        // While the countdown runs, the shutter is not clickable, which keeps a second press from
        // starting another countdown.
        activity.findViewById(R.id.qib_photograph).performClick();
        assertFalse(activity.findViewById(R.id.qib_photograph).isClickable());
        idle(1100);
        assertEquals("2", countdown.getText().toString());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // At 1100 + 2500 = 3600 ms the three one-second ticks are over. By then the picture has
        // been taken, the label is back to 3 and the shutter is clickable again.
        idle(2500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", countdown.getText().toString());
        assertTrue(activity.findViewById(R.id.qib_photograph).isClickable());
        Bitmap picture = ShowResources.previewBitmap;
        assertEquals(320, picture.getWidth());
        assertEquals(320, picture.getHeight());
        // (5, 5) lies outside the sticker, so it holds the WARM filter tint.
        assertEquals(0xFFFFCC80, picture.getPixel(5, 5));
        // The square keeps the sticker in the middle of the layer.
        assertEquals(0xFFF2B69D, picture.getPixel(160, stickerView.getHeight() / 2 - 90));
    }

    /**
     * A filterType extra opens the screen with the filter panel showing and the COOL tint already
     * applied. With no countdown chosen, the shutter starts PhotoActivity within 100 ms.
     */
    @Test
    public void filterExtraAndAtOncePictureWithSticker() {
        Intent intent = new Intent().putExtra("filterType", MagicFilterType.COOL);
        CameraActivity activity = start(intent);
        MagicCameraView camera = camera(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_filter).getVisibility());
        assertEquals(0xFF81D4FA, ((ColorDrawable) camera.getBackground()).getColor());

        activity.findViewById(R.id.qib_sticker).performClick();
        TestSupport.item(activity.findViewById(R.id.recycler_sticker), 0).performClick();
        idle(500);
        activity.findViewById(R.id.qib_photograph).performClick();
        idle(100);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
        Bitmap picture = ShowResources.previewBitmap;
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        // No ratio was picked, so the picture has the full size of the sticker layer rather than a
        // crop.
        assertEquals(stickerView.getWidth(), picture.getWidth());
        assertEquals(stickerView.getHeight(), picture.getHeight());
        // The sticker sits in the middle; the rest is the frame in the filter's tint.
        assertEquals(0xFFF2B69D, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        assertEquals(0xFF81D4FA, picture.getPixel(3, 3));
    }

    /**
     * Flash is a toggle shown through its selected state. After the switch sets a_4 to 1, another
     * flash click leaves the state as it was.
     */
    @Test
    public void flashAndSwitch() {
        CameraActivity activity = start(TestSupport.fromAvatarPage(R.id.qtv_camera));
        View flash = activity.findViewById(R.id.qib_flash);
        flash.performClick();
        assertTrue(flash.isSelected());
        activity.findViewById(R.id.qib_switch).performClick();
        assertEquals(1, com.zero.magicshow.b.a.a.a_4);
        flash.performClick();
        assertTrue("front camera keeps the flash as it was", flash.isSelected());
    }
}
