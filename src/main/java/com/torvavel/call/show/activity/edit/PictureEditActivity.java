/*
 * Hosts a step-by-step picture editor whose undo history is the shared ShowResources.recentBitmaps
 * list, with currentIndex marking the displayed step. initViews clears the list and loads the
 * image at the path extra on a worker thread as entry 0. It may also open one editor at once,
 * according to the type extra. Each editor button starts a child activity with currentIndex as
 * currentStep; a child that returns RESULT_OK has appended its result, so the view jumps to the
 * last entry. Previous and next move within the list, and save scales the displayed step back to
 * the source image's size and writes it out.
 */
package com.torvavel.call.show.activity.edit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.torvavel.call.show.ad.AdActivity;
import com.torvavel.call.show.entity.PickerMediaParameter;
import com.torvavel.call.show.util.BitmapUtils;
import com.torvavel.call.show.util.ShowResources;
import com.torvavel.call.show.view.PickerMediaContract;
import com.muzhi.camerasdk.library.utils.PhotoUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;
import java.util.LinkedList;

import ksjiooe.xin.skjew.R;

public final class PictureEditActivity extends AdActivity {
    /**
     * Index of the shown entry in recentBitmaps; it starts at 0, the unedited image, which
     * saveEdits treats as nothing to save.
     */
    private int currentIndex;
    /**
     * Path of the source image, read again by buildEditedBitmap to get the original size.
     */
    private String imagePath;
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;
    private HashMap viewCache;
    // Registered up front, as launchers may not be registered once the activity is started
    private final ActivityResultLauncher<Intent> editorLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public final void onActivityResult(ActivityResult result) {
            // Only RESULT_OK means a child appended a bitmap; a cancel leaves both the list and
            // currentIndex as they were.
            if(result.getResultCode() == RESULT_OK) {
                LinkedList<Bitmap> pictures = ShowResources.recentBitmaps;
                if(!pictures.isEmpty()) {
                    PictureEditActivity.this.currentIndex = pictures.size() - 1;
                    ((ImageView)PictureEditActivity.this.findViewCached(R.id.iv_picture_edit)).setImageBitmap(pictures.get(PictureEditActivity.this.currentIndex));
                }
            }
        }
    });

    /**
     * Scales the shown step so the saved file matches the source image's dimensions: size[0] is
     * divided by the bitmap width and size[1] by its height. E.g. a 1080x1920 file shown as a
     * 540x960 bitmap gives factors 2 and 2 and a 1080x1920 result; filtering is on for the resize.
     */
    private final Bitmap buildEditedBitmap() {
        Bitmap bitmap = ShowResources.recentBitmaps.get(this.currentIndex);
        int[] size = BitmapUtils.getImageSize(this.imagePath);
        Matrix matrix = new Matrix();
        matrix.postScale(((float)size[0]) / ((float)bitmap.getWidth()), ((float)size[1]) / ((float)bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Per-activity cache of findViewById results keyed by id; each child editor keeps its own
     * cache.
     */
    public View findViewCached(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_edit;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout)this.findViewCached(R.id.top_bar_picture_edit)).setTitle("DIY制作");
        ((QMUITopBarLayout)this.findViewCached(R.id.top_bar_picture_edit)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PictureEditActivity.this.finish();
            }
        });
        ((QMUITopBarLayout)this.findViewCached(R.id.top_bar_picture_edit)).addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PictureEditActivity.this.saveEdits();
            }
        });
        // A missing or empty path leaves nothing to edit, so the activity closes.
        String path = this.getIntent().getStringExtra("path");
        if(path == null || path.length() == 0) {
            this.finish();
        }
        else {
            this.getIntent().getIntExtra("clickPos", 0);
            this.imagePath = path;
            // Clearing first makes the loaded image entry 0, which matches the starting
            // currentIndex.
            ShowResources.recentBitmaps.clear();
            this.showLoading("");
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    // Decoding runs off the UI thread, and the views are set only back on it
                    // through runOnUiThread. The edited and original views both start with the
                    // same bitmap.
                    ShowResources.recentBitmaps.addLast(PhotoUtils.getBitmap(PictureEditActivity.this.imagePath));
                    PictureEditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            PictureEditActivity.this.hideLoading();
                            ((ImageView)PictureEditActivity.this.findViewCached(R.id.iv_picture_edit)).setImageBitmap(ShowResources.recentBitmaps.getLast());
                            ((ImageView)PictureEditActivity.this.findViewCached(R.id.iv_picture_edit_original)).setImageBitmap(ShowResources.recentBitmaps.getLast());
                        }
                    });
                }
            }).start();
            // The picture button gets its listener before type 4 clicks it.
            this.setupPreviewTouch();
            this.pickerLauncher = this.registerForActivityResult(new PickerMediaContract(), PickerResultCallback.INSTANCE);
            ((Button)this.findViewCached(R.id.btn_picture_edit_picture)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Requests one picture with request code 1; the result goes to
                    // PickerResultCallback.INSTANCE, registered just above.
                    PictureEditActivity.this.pickerLauncher.launch(new PickerMediaParameter().picture().max(1).requestCode(1));
                }
            });
            // Unless isSplicing is set, type picks an editor to open right away by simulating a
            // tap: 1 stickers, 2 written, 3 background, 4 the picture picker. Any other value
            // opens nothing.
            if(!this.getIntent().getBooleanExtra("isSplicing", false)) {
                switch(this.getIntent().getIntExtra("type", 0)) {
                    case 1: {
                        ((Button)this.findViewCached(R.id.btn_picture_edit_stickers)).callOnClick();
                        break;
                    }
                    case 2: {
                        ((Button)this.findViewCached(R.id.btn_picture_edit_written)).callOnClick();
                        break;
                    }
                    case 3: {
                        ((Button)this.findViewCached(R.id.btn_picture_edit_background)).callOnClick();
                        break;
                    }
                    case 4: {
                        ((Button)this.findViewCached(R.id.btn_picture_edit_picture)).callOnClick();
                    }
                }
            }

        }
    }

    /**
     * Routes a tapped view by comparing it with the cached views: previous steps back, next steps
     * forward, and the five editor buttons open their activity. Any other view is ignored.
     */
    public final void imageBtnClick(View view) {
        if(view.equals(this.findViewCached(R.id.ib_picture_edit_previous))) {
            this.stepBack();
        }
        else if(!view.equals(this.findViewCached(R.id.ib_picture_edit_next))) {
            Class<?> editorClass;
            if(view.equals(this.findViewCached(R.id.btn_picture_edit_stickers))) {
                editorClass = StickersActivity.class;
            }
            else if(view.equals(this.findViewCached(R.id.btn_picture_edit_written))) {
                editorClass = WrittenActivity.class;
            }
            else if(view.equals(this.findViewCached(R.id.btn_picture_edit_mosaic))) {
                editorClass = MosaicActivity.class;
            }
            else if(view.equals(this.findViewCached(R.id.btn_picture_edit_graffiti))) {
                editorClass = GraffitiActivity.class;
            }
            else {
                if(!view.equals(this.findViewCached(R.id.btn_picture_edit_background))) {
                    return;
                }

                editorClass = BackgroundActivity.class;
            }

            this.openEditor(editorClass);
        }
        else {
            this.stepForward();
        }
    }

    /**
     * Passes the shown index, so the child edits that step and drops later steps before appending
     * its own result.
     */
    private final void openEditor(Class<?> editorClass) {
        Intent intent = new Intent(this, editorClass);
        intent.putExtra("currentStep", this.currentIndex);
        this.editorLauncher.launch(intent);
    }

    /**
     * Saving is skipped when currentIndex is 0, since that is the loaded image unchanged.
     * Otherwise the scaled bitmap is saved on a worker thread. A null path from saveBitmap shows a
     * failure toast and keeps the activity open, while success clears the shared history and
     * finishes.
     */
    private final void saveEdits() {
        if(this.currentIndex != 0) {
            this.showLoading("");
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    final String path = BitmapUtils.saveBitmap(PictureEditActivity.this, PictureEditActivity.this.buildEditedBitmap());
                    PictureEditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            PictureEditActivity.this.hideLoading();
                            if (path == null) {
                                Toast.makeText(PictureEditActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(PictureEditActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
                            ShowResources.recentBitmaps.clear();
                            PictureEditActivity.this.finish();
                        }
                    });
                }
            }).start();
        }
        else {
            Toast.makeText(this, "没有做任何改变，无需保存！", Toast.LENGTH_SHORT).show();
            ShowResources.recentBitmaps.clear();
            this.finish();
        }
    }

    // Holding the button hides the edited image so the original one shows
    @SuppressLint("ClickableViewAccessibility")
    private final void setupPreviewTouch() {
        ((QMUIAlphaImageButton)this.findViewCached(R.id.ib_picture_edit_compare)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes every event, so the button's own click handling never
                // runs; only down and up change visibility.
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        PictureEditActivity.this.findViewCached(R.id.iv_picture_edit).setVisibility(View.GONE);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        PictureEditActivity.this.findViewCached(R.id.iv_picture_edit).setVisibility(View.VISIBLE);
                    }
                }

                return true;
            }
        });
    }

    private final void stepBack() {
        // Stops at entry 0; the list itself is kept, so stepForward can redo.
        if(this.currentIndex <= 0) {
            return;
        }

        --this.currentIndex;
        ((ImageView)this.findViewCached(R.id.iv_picture_edit)).setImageBitmap(ShowResources.recentBitmaps.get(this.currentIndex));
    }

    private final void stepForward() {
        if(ShowResources.recentBitmaps.isEmpty()) {
            return;
        }

        // Moves forward only while a later entry exists; e.g. index 2 in a list of three stays
        // put.
        if(this.currentIndex < ShowResources.recentBitmaps.size() - 1) {
            ++this.currentIndex;
            ((ImageView)this.findViewCached(R.id.iv_picture_edit)).setImageBitmap(ShowResources.recentBitmaps.get(this.currentIndex));
        }
    }

    @Override
    protected void adCloseCallback() {
        super.adCloseCallback();
    }
}
