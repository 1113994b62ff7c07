/*
 * Robolectric tests for the picture editor, PictureEditActivity, and the step editors it opens for
 * result, with steps kept in the shared list ShowResources.recentBitmaps. The editor opens with
 * the original picture as step 0. Each step editor that confirms adds one bitmap, and the editor
 * then shows that exact bitmap. Because Robolectric does not pass results between separately built
 * activities, confirm hands each result back to the editor by hand. The tests also check moving
 * back and forward through the steps, comparing with the original, saving, and step editors opened
 * without a step.
 */
package com.torvavel.call.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvavel.call.show.activity.PickerMediaActivity;
import com.torvavel.call.show.activity.edit.BackgroundActivity;
import com.torvavel.call.show.activity.edit.GraffitiActivity;
import com.torvavel.call.show.activity.edit.MosaicActivity;
import com.torvavel.call.show.activity.edit.PictureEditActivity;
import com.torvavel.call.show.activity.edit.StickersActivity;
import com.torvavel.call.show.activity.edit.WrittenActivity;
import com.torvavel.call.show.util.ShowResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import ksjiooe.xin.skjew.R;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * The same static list the editor writes. Tests inspect it directly and compare bitmap
     * identity with what is shown.
     */
    private final List<Bitmap> steps = ShowResources.recentBitmaps;

    /**
     * The list is static, so it is emptied before each test to keep the step counts starting from
     * the editor's own first step.
     */
    @Before
    public void setUp() {
        steps.clear();
    }

    /**
     * A blank 60 by 40 PNG. The save test later expects a picture of exactly this size.
     */
    private static String picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "edit.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Builds the editor from the avatar page's intent and waits until it shows a picture, which is
     * when step 0 is in the list.
     */
    private static PictureEditActivity editor() throws Exception {
        Intent intent = TestSupport.fromAvatarPage(R.id.qtv_edit, picture());
        assertEquals(PictureEditActivity.class.getName(), intent.getComponent().getClassName());
        PictureEditActivity editor = Robolectric.buildActivity(PictureEditActivity.class, intent).setup().get();
        TestSupport.await(() -> ((ImageView) editor.findViewById(R.id.iv_picture_edit)).getDrawable() != null);
        return editor;
    }

    private static Bitmap shown(Activity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_picture_edit)).getDrawable()).getBitmap();
    }

    /** Opens the step editor that the button starts, and returns it with its request. */
    private static <T extends Activity> T open(Activity editor, int button, Class<T> type, ShadowActivity.IntentForResult[] request) {
        editor.findViewById(button).performClick();
        request[0] = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(type.getName(), request[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, request[0].intent).setup().get();
    }

    /**
     * Presses at the centre, moves 20 right and 10 down, then lifts, which gives the graffiti and
     * mosaic views a stroke to draw.
     */
    private static void drag(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + 20, y + 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + 20, y + 10, 0));
    }

    /**
     * Checks that the step editor finished with RESULT_OK, then delivers that result to the
     * editor. The editor only then takes up the new step.
     */
    private static void confirm(Activity stepEditor, Activity editor, ShadowActivity.IntentForResult request) {
        stepEditor.findViewById(R.id.ib_picture_edit_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(stepEditor).getResultCode());
        assertTrue(stepEditor.isFinishing());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void eachEditorConfirmsANewStepAndCancelAddsNone() throws Exception {
        PictureEditActivity editor = editor();
        assertEquals(1, steps.size());
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];

        StickersActivity stickers = open(editor, R.id.btn_picture_edit_stickers, StickersActivity.class, request);
        // currentStep is the index of the step being shown. It is 0 while only the original
        // exists.
        assertEquals(0, request[0].intent.getIntExtra("currentStep", -1));
        TestSupport.item(stickers.findViewById(R.id.recycler_picture_edit_item), 0).performClick();
        confirm(stickers, editor, request[0]);
        assertEquals(2, steps.size());
        // assertSame shows that the editor displays the very bitmap stored as the new step, not a
        // copy.
        assertSame(steps.get(1), shown(editor));

        StickersActivity cancelled = open(editor, R.id.btn_picture_edit_stickers, StickersActivity.class, request);
        cancelled.findViewById(R.id.ib_picture_edit_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        // A cancelled step editor returns RESULT_CANCELED, and the list stays at two.
        shadowOf(editor).receiveResult(request[0].intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, steps.size());

        WrittenActivity written = open(editor, R.id.btn_picture_edit_written, WrittenActivity.class, request);
        // The default typeface and the two bundled fonts.
        RecyclerView fonts = written.findViewById(R.id.recycler_picture_edit_item1);
        assertEquals(3, fonts.getAdapter().getItemCount());
        TestSupport.item(fonts, 1).performClick();
        assertNotSame(Typeface.DEFAULT, ((TextView) written.findViewById(R.id.tv_picture_edit_item)).getTypeface());
        // Tapping the text opens an input dialog. After its confirm the text view is hidden.
        written.findViewById(R.id.tv_picture_edit_item).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("你好");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(View.GONE, written.findViewById(R.id.tv_picture_edit_item).getVisibility());
        confirm(written, editor, request[0]);
        assertEquals(3, steps.size());

        BackgroundActivity background = open(editor, R.id.btn_picture_edit_background, BackgroundActivity.class, request);
        TestSupport.item(background.findViewById(R.id.recycler_picture_edit_item), 1).performClick();
        confirm(background, editor, request[0]);
        assertEquals(4, steps.size());

        GraffitiActivity graffiti = open(editor, R.id.btn_picture_edit_graffiti, GraffitiActivity.class, request);
        drag(graffiti.findViewById(R.id.biv_picture_edit));
        confirm(graffiti, editor, request[0]);
        assertEquals(5, steps.size());
        // The graffiti stroke must change pixels, so the new step differs from the one before it.
        assertTrue(!steps.get(4).sameAs(steps.get(3)));

        // Three steps back from index 4 leaves index 1 showing, which the mosaic request then
        // reports as currentStep.
        for (int i = 0; i < 3; i++) {
            editor.findViewById(R.id.ib_picture_edit_previous).performClick();
        }
        MosaicActivity mosaic = open(editor, R.id.btn_picture_edit_mosaic, MosaicActivity.class, request);
        assertEquals(1, request[0].intent.getIntExtra("currentStep", -1));
        drag(mosaic.findViewById(R.id.mv_picture_edit));
        confirm(mosaic, editor, request[0]);
        // Confirming an earlier step drops the steps after it.
        assertEquals(3, steps.size());
        assertSame(steps.get(2), shown(editor));
    }

    @Test
    public void previousAndNextWalkTheStepsAndCompareShowsTheOriginal() throws Exception {
        PictureEditActivity editor = editor();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        for (int i = 0; i < 2; i++) {
            confirm(open(editor, R.id.btn_picture_edit_stickers, StickersActivity.class, request), editor, request[0]);
        }
        assertEquals(3, steps.size());
        assertSame(steps.get(2), shown(editor));
        editor.findViewById(R.id.ib_picture_edit_previous).performClick();
        assertSame(steps.get(1), shown(editor));
        editor.findViewById(R.id.ib_picture_edit_next).performClick();
        assertSame(steps.get(2), shown(editor));
        editor.findViewById(R.id.ib_picture_edit_next).performClick();
        // Next at the last step does nothing; the last step stays shown.
        assertSame(steps.get(2), shown(editor));

        View compare = editor.findViewById(R.id.ib_picture_edit_compare);
        long now = SystemClock.uptimeMillis();
        // While compare is held, the edited view is hidden and step 0 is shown in the separate
        // original view. Lifting restores the edited view.
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, editor.findViewById(R.id.iv_picture_edit).getVisibility());
        assertSame(steps.get(0), ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_picture_edit_original)).getDrawable()).getBitmap());
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_picture_edit).getVisibility());
    }

    @Test
    public void saveSaysNothingChangedOrFailedOrSavesTheLastStepAtTheOriginalSize() throws Exception {
        // With only step 0 the editor saves nothing, shows its toast and closes.
        PictureEditActivity unchanged = editor();
        unchanged.findViewById(R.id.top_bar_right_image).performClick();
        assertEquals("没有做任何改变，无需保存！", ShadowToast.getTextOfLatestToast());
        assertTrue(unchanged.isFinishing());

        PictureEditActivity editor = editor();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        StickersActivity stickers = open(editor, R.id.btn_picture_edit_stickers, StickersActivity.class, request);
        // Step 0 is swapped for a 30 by 20 bitmap, yet the saved file is checked to be 60 by 40.
        // That check can only pass if the saved size is not taken from step 0's bitmap.
        steps.set(0, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        confirm(stickers, editor, request[0]);
        assertNotSame(steps.get(0), steps.get(1));
        TestSupport.blockSaveFolder();
        editor.findViewById(R.id.top_bar_right_image).performClick();
        TestSupport.await(() -> "保存失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        // A failed save keeps the editor open and leaves the steps as they were.
        assertEquals(2, steps.size());

        // Removes whatever sits at the save path, so the next attempt can write there.
        new File(App.getContext().getSavePath()).delete();
        editor.findViewById(R.id.top_bar_right_image).performClick();
        TestSupport.await(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(editor.isFinishing());
        // The saved file's path is taken from the paths given to the media scanner.
        Bitmap saved = BitmapFactory.decodeFile(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals(60, saved.getWidth());
        assertEquals(40, saved.getHeight());
    }

    @Test
    public void aStepEditorWithoutAStepClosesAtOnce() {
        // Each step editor, built with no intent and so no step, finishes during setup.
        for (Class<? extends Activity> type : List.of(StickersActivity.class, BackgroundActivity.class,
                MosaicActivity.class, GraffitiActivity.class, WrittenActivity.class)) {
            Activity stepEditor = Robolectric.buildActivity(type).setup().get();
            assertTrue(type.getSimpleName(), stepEditor.isFinishing());
        }
    }

    /**
     * With type 4 the editor starts the picture picker for result as soon as it is created.
     */
    @Test
    public void typeFourOpensThePicturePickerAtOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureEditActivity.class)
                .putExtra("path", picture()).putExtra("type", 4);
        PictureEditActivity editor = Robolectric.buildActivity(PictureEditActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PickerMediaActivity.class.getName(), pick.intent.getComponent().getClassName());
    }
}
