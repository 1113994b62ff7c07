/*
 * Shows the chosen images in a template collage, lets the user rotate, flip and border the pieces,
 * and saves the result as a JPEG. initData reads the image paths and template extras and builds
 * the layout, then setupPuzzleView configures the view and defers bitmap loading until after
 * setup. Pieces are added only once every requested bitmap has arrived. Saving first goes through
 * a permission request whose callback starts saveCollageToFile, which draws the view on the main
 * thread and writes the file on a worker thread. Every view lookup goes through findViewCached.
 */
package com.torvavel.call.show.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import c.c.a.i0;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torvavel.call.show.App;
import com.torvavel.call.show.ad.AdActivity;
import com.torvavel.call.show.util.BitmapUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiaopo.flying.puzzle.DegreeSeekBar;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleUtils;
import com.xiaopo.flying.puzzle.SquarePuzzleView;
import com.xiaopo.flying.puzzle.straight.StraightPuzzleLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import ksjiooe.xin.skjew.R;

/**
 * 拼图（模板）第二步
 */

public final class SplicingTemplateNextActivity extends AdActivity {

    /**
     * Paths from the "imgs" extra, holding at least two entries once initData has run past its
     * check.
     */
    private ArrayList<String> imagePaths;

    /**
     * Template chosen from the "mtype", "piece_size" and "theme_id" extras; its area count decides
     * how many images are loaded.
     */
    private PuzzleLayout puzzleLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splicing_template_next;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) findViewCached(R.id.top_bar)).setTitle("模板拼图").setTextColor(Color.WHITE);
        ImageButton imageButton = ((QMUITopBarLayout) findViewCached(R.id.top_bar)).addLeftBackImageButton();
        imageButton.setColorFilter(Color.WHITE);
        imageButton.setOnClickListener(view -> {
            finish();
        });
        ((QMUITopBarLayout) findViewCached(R.id.top_bar)).setBottomDividerAlpha(0);
        // With no list or fewer than two paths, the screen closes before any layout or view is set
        // up.
        ArrayList<String> imgs = getIntent().getStringArrayListExtra("imgs");
        if (imgs == null || imgs.size() < 2) {
            finish();
            return;
        }
        this.imagePaths = imgs;
        // Any of the three int extras that is absent falls back to 0.
        this.puzzleLayout = PuzzleUtils.getPuzzleLayout(getIntent().getIntExtra("mtype", 0), getIntent().getIntExtra("piece_size", 0), getIntent().getIntExtra("theme_id", 0));
        setupPuzzleView();
        ((QMUITopBarLayout) findViewCached(R.id.top_bar)).addRightImageButton(R.mipmap.ic_picture_editor_save, R.id.top_bar_right_image).setOnClickListener(view -> onSaveClicked());
    }


    private void setupPuzzleView() {
        ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).setPuzzleLayout(puzzleLayout);
        ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).setTouchEnable(true);
        ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).setNeedDrawLine(false);
        ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).setNeedDrawOuterLine(false);
        ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).setLineSize(4);
        ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).setLineColor(Color.BLACK);
        ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).setSelectedLineColor(Color.BLACK);
        ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).setHandleBarColor(Color.BLACK);
        ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).setAnimateDuration(300);
        ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).setOnPieceSelectedListener(EmptyPieceSelectedListener.INSTANCE);
        // Only straight layouts get padding between pieces.
        if (puzzleLayout instanceof StraightPuzzleLayout) {
            ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).setPiecePadding(10.0f);
        }
        ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).post(() -> loadBitmapsIntoPuzzle());
        ((DegreeSeekBar) findViewCached(R.id.degree_seek_bar)).setCurrentDegrees(((SquarePuzzleView) findViewCached(R.id.puzzle_view)).getLineSize());
        ((DegreeSeekBar) findViewCached(R.id.degree_seek_bar)).setDegreeRange(0, 30);
        ((DegreeSeekBar) findViewCached(R.id.degree_seek_bar)).setScrollingListener(new DegreeSeekBar.ScrollingListener() {
            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScroll(int i) {
                ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).setLineSize(i);
            }

            @Override
            public void onScrollEnd() {
            }
        });
    }

    /**
     * Glide delivers bitmaps asynchronously; each is kept at its index in imagePaths, so the pieces
     * follow that order. Nothing is added to the view until every requested bitmap has arrived.
     */
    private void loadBitmapsIntoPuzzle() {
        // The piece count is the smaller of the image count and the area count. For example, 5
        // images in a 4-area layout loads only the first 4.
        int size = imagePaths.size();
        int areaCount = puzzleLayout.getAreaCount();
        int pieceCount;
        if (size > areaCount) {
            pieceCount = puzzleLayout.getAreaCount();
        } else {
            pieceCount = imagePaths.size();
        }
        // Null placeholders give the list its full size up front, so set(position) works whatever
        // order the callbacks arrive in.
        ArrayList<Bitmap> pieces = new ArrayList<>(java.util.Collections.nCopies(pieceCount, (Bitmap) null));
        // A one-element array lets the anonymous callbacks increment a shared counter that a plain
        // local variable could not carry.
        int[] loaded = {0};

        for (int index = 0; index < pieceCount; index++) {
            // The loop index is copied because the callback needs the value the index had on this
            // iteration.
            int position = index;
            Glide.with(activity).asBitmap().load(imagePaths.get(index)).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable drawable) {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // Without this picture the count is never reached: say so and close.
                    Toast.makeText(activity, "加载图片失败！", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The bitmap goes into the slot for its own path, so the pieces keep the
                    // imagePaths order.
                    pieces.set(position, resource);
                    // This is the last load to finish; a failed load closes the screen instead.
                    if (++loaded[0] == pieceCount) {
                        // This compares against imagePaths.size(), not pieceCount. For example, 3
                        // images in a 4-area layout fill areas 0 to 3 with pieces 0, 1, 2, 0.
                        if (imagePaths.size() < puzzleLayout.getAreaCount()) {
                            int areaCount = puzzleLayout.getAreaCount();
                            // fewer images than areas: repeat the loaded images to fill every area
                            for (int i = 0; i < areaCount; i++) {
                                ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).addPiece(pieces.get(i % pieceCount));
                            }
                        } else {
                            ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).addPieces(pieces);
                        }
                    }
                }
            });
        }
    }

    /**
     * Saving never starts directly. It waits for the permission callback to report full success.
     */
    private void onSaveClicked() {
        requestStoragePermission();
    }


    /**
     * Called only after the permission callback has succeeded. The bitmap size comes from the
     * view's current width and height.
     */
    private void saveCollageToFile() {
        try {
            ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).clearHandling();
            ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).invalidate();
            showLoadingDialog("");
            // The view is drawn into the bitmap here on the main thread; the worker thread only
            // writes the file, with its own stream, which it closes. The outer try and catch guard
            // the draw and starting the thread.
            // The bitmap matches the view's current size in pixels. ARGB_8888 uses 4 bytes
            // per pixel, so a 1080x1080 view needs about 4.7 MB.
            Bitmap outputBitmap = Bitmap.createBitmap(((SquarePuzzleView) findViewCached(R.id.puzzle_view)).getWidth(), ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).getHeight(), Bitmap.Config.ARGB_8888);
            // The canvas writes straight into outputBitmap, so drawing the view fills the bitmap
            // that is later compressed.
            Canvas canvas = new Canvas(outputBitmap);
            ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).draw(canvas);
            new Thread(() -> {
                try {
                    // The file gets a new name from BitmapUtils inside the app's save directory.
                    File file = new File(App.getContext().getSavePath(), BitmapUtils.newFileName());
                    try (FileOutputStream stream = new FileOutputStream(file)) {
                        // JPEG has no alpha channel, and quality 100 asks for the least
                        // compression.
                        outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    }
                    // The saved path is reported only after the stream has been closed by the
                    // try-with-resources.
                    BitmapUtils.notifySaved(SplicingTemplateNextActivity.this, file.getAbsolutePath());
                    // The dialog, the toast and finish run back on the main thread. The screen
                    // closes only on success.
                    runOnUiThread(() -> {
                        dismissLoadingDialog();
                        Toast.makeText(SplicingTemplateNextActivity.this, "保存成功~", Toast.LENGTH_SHORT).show();
                        finish();
                    });
                } catch (Throwable throwable) {
                    // A file that cannot be written closes the dialog and says so.
                    throwable.printStackTrace();
                    runOnUiThread(() -> {
                        dismissLoadingDialog();
                        Toast.makeText(SplicingTemplateNextActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
                    });
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
            Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The callback's second argument decides the outcome: true goes on to save, false only shows a
     * message and leaves the screen open.
     */
    private void requestStoragePermission() {
        i0 permissionRequest = i0.q(activity);
        permissionRequest.h(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        permissionRequest.k((permissions, all) -> {
            if (all) {
                onStoragePermissionGranted();
                return;
            }
            Toast.makeText(SplicingTemplateNextActivity.this, "无法访问本地存储！", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * A raw map from boxed view ids to views, created on the first lookup.
     */
    private HashMap viewCache;

    private void onStoragePermissionGranted() {
        saveCollageToFile();
    }

    /**
     * A found view is stored and reused. A null result is stored too, but the null check makes the
     * next call look it up again.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * The clicked view is matched against each cached button in turn. A view that matches none of
     * them does nothing.
     */
    public final void onItemBtnClick(View view) {
        // The border toggle flips line drawing and shows the width seek bar only while lines are
        // drawn.
        if (view.equals(findViewCached(R.id.iv_rotate))) {
            ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).rotate(90.0f);
        } else if (view.equals(findViewCached(R.id.iv_flip_horizontal))) {
            ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).flipHorizontally();
        } else if (view.equals(findViewCached(R.id.iv_flip_vertical))) {
            ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).flipVertically();
        } else if (view.equals(findViewCached(R.id.iv_border))) {
            ((SquarePuzzleView) findViewCached(R.id.puzzle_view)).setNeedDrawLine(!((SquarePuzzleView) findViewCached(R.id.puzzle_view)).isNeedDrawLine());
            ((DegreeSeekBar) findViewCached(R.id.degree_seek_bar)).setVisibility(((SquarePuzzleView) findViewCached(R.id.puzzle_view)).isNeedDrawLine() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
