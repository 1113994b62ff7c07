/*
 * Opens the image file whose path arrives in the intent, lets the user place stickers over it, and
 * saves the merged result to the gallery. initData checks the path and has Glide decode the file;
 * the image layers are sized and the sticker and pick-image click listeners are attached only once
 * that bitmap arrives. Every view lookup goes through findCachedViewById, which keeps found views
 * in viewCache. saveImage does the capture, merge and write on a worker thread and posts the
 * outcome back to the UI thread, where a successful save also closes the screen.
 */
package com.torvavel.call.show.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torvavel.call.show.util.BitmapUtils;
import com.torvavel.call.show.util.ShowResources;
import com.torvavel.call.show.ad.AdActivity;
import com.torvavel.call.show.adapter.StickerAdapter;
import com.torvavel.call.show.decoration.GridSpaceItemDecoration;
import com.torvavel.call.show.entity.PickerMediaParameter;
import com.torvavel.call.show.view.PickerMediaContract;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIDirection;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.util.PermissionHelper;
import com.zero.magicshow.common.base.MagicBaseView;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.crop.CropImageView;
import com.zero.magicshow.stickers.StickerHelper;
import com.zero.magicshow.stickers.StickerView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import ksjiooe.xin.skjew.R;

/**
 * Diy制作页面
 */

public final class PictureEditorActivity extends AdActivity {


    /**
     * Shared instance behind the static start(); it holds no fields, so one instance serves every
     * caller.
     */
    public static final Launcher launcher = new Launcher();

    /**
     * Set only when the paramsPath extra names a file that exists; Glide reads the picture from
     * this path.
     */
    private String picturePath;

    /**
     * Registered in initData; the pick button launches it with request code 1, and the result
     * handler acts only on that code.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickMediaLauncher;

    /**
     * Created on first lookup and maps a view id to the view found for it. A null result is stored
     * too, but get() then returns null again, so that id is searched afresh on the next call.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_picture_editor;
    }

    @Override
    protected void initData() {
        QMUITopBarLayout topBar = (QMUITopBarLayout) findCachedViewById(R.id.top_bar);
        topBar.setTitle("Diy制作");
        topBar.addLeftBackImageButton().setOnClickListener((v) -> finish());
        topBar.addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener((v) -> saveImage());
        getIntent().getIntExtra("clickPos", 0);
        // Filled by Launcher.start under the same "paramsPath" key.
        String paramsPath = getIntent().getStringExtra("paramsPath");

        // A null, empty or missing path shows a toast and finishes. The return stops the Glide
        // load and the picker registration below from running for that screen.
        if (paramsPath != null && paramsPath.length() != 0 && new File(paramsPath).exists()) {
            picturePath = paramsPath;
        } else {
            Toast.makeText(this, "图片有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The user cannot dismiss this dialog; onResourceReady dismisses it once the bitmap
        // has arrived, or onLoadFailed when it cannot.
        showLoadingDialogNotCancelable("加载图片中...");

        // CustomTarget's no-argument constructor asks for the original size, so the bitmap's width
        // and height are those of the decoded picture, and resizeLayers uses them for its ratio.
        Glide.with(this)
                .asBitmap()
                .load(picturePath)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A file that is no picture closes the dialog and the screen.
                        dismissLoadingDialog();
                        Toast.makeText(PictureEditorActivity.this, "加载图片失败！", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        dismissLoadingDialog();
                        // One bitmap feeds both the GL image view and the crop view, so the two
                        // layers show the same pixels.
                        MagicImageView magicImageView = (MagicImageView) findCachedViewById(R.id.magic_image);
                        magicImageView.setGLScaleType(MagicBaseView.ScaleType.FIT_XY);
                        magicImageView.setImageBitmap(resource);
                        magicImageView.setZOrderOnTop(false);

                        // 抠图的图像
                        ((CropImageView) findCachedViewById(R.id.crop_image)).setImageBitmap(resource);

                        // Posted so that it runs after layout, when fl_picture_editor has its real
                        // width and height; read any earlier, both could still be 0.
                        findCachedViewById(R.id.fl_picture_editor).post(() -> {
                            // 调整布局尺寸，适应图片比例
                            resizeLayers(resource.getWidth(), resource.getHeight());
                        });
                        // Runs only on a successful load, so before the picture arrives neither
                        // the watermark button nor the pick button has a listener from this class.
                        setupEditorViews();
                    }
                });

        //动态跳转选择素材
        pickMediaLauncher = registerForActivityResult(new PickerMediaContract(), (result) -> {
            // Only a completed pick made under request code 1 adds a sticker. The first result's
            // path is the only one read, which matches the max(1) set when the picker is launched.
            if (result.isPicker()) {
                if (result.getRequestCode() == 1) {
                    StickerHelper.addStickerFromPath((StickerView) findCachedViewById(R.id.sticker_view),
                            result.getResultData().get(0).getPath());
                }
            }
        });
    }

    @Override
    protected void requestPermissions() {
        super.requestPermissions();
        // When permission is granted, the callback goes straight on to saveImage.
        PermissionHelper.requestPermission(activity, "照相机", new PermissionHelper.Callback() {
            @Override
            public void onGranted() {
                saveImage();
            }
        }, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);

    }

    /**
     * Back first closes whichever panel is open, checking text, then filter, then crop, by
     * clicking that panel's close button so the button's own listener does the work. Only when
     * none of the three is visible does the default back handling run.
     */
    @Override
    protected void handleBackPressed() {
        // 有面板打开时先关闭面板
        int closeButtonId;
        if (findCachedViewById(R.id.rl_txt).getVisibility() == View.VISIBLE) {
            closeButtonId = R.id.btn_close_txt;
        } else if (findCachedViewById(R.id.rl_filter).getVisibility() == View.VISIBLE) {
            closeButtonId = R.id.btn_close_filter;
        } else if (findCachedViewById(R.id.rl_crop).getVisibility() == View.VISIBLE) {
            closeButtonId = R.id.btn_close_crop;
        } else {
            super.handleBackPressed();
            return;
        }
        findCachedViewById(closeButtonId).performClick();
    }

    // 缓存查找过的视图
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Attaches the sticker-grid listeners and the pick-image listener; it is reached only from
     * onResourceReady.
     */
    private void setupEditorViews() {
        setupWatermarkViews();

        setupPickButton();
    }

    private void setupPickButton() {
        findCachedViewById(R.id.tv_pick_image).setOnClickListener((v) -> {
            // Asks for a single picture under request code 1, the code that the result handler in
            // initData checks.
            pickMediaLauncher.launch(new PickerMediaParameter().picture().max(1).requestCode(1));
        });

    }

    private void setupWatermarkViews() {
        findCachedViewById(R.id.btn_watermark_add).setOnClickListener((v) -> {
            slideInPanel(findCachedViewById(R.id.rl_watermark));
        });

        // The click handler indexes the same ShowResources.getIcon() list that fed the adapter, so
        // positions only line up while both stay in the same order.
        StickerAdapter adapter = new StickerAdapter(ShowResources.getIcon());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                StickerHelper.addSticker((StickerView) findCachedViewById(R.id.sticker_view),
                        ShowResources.getIcon().get(position));
            }
        });
        RecyclerView recyclerWatermark = (RecyclerView) findCachedViewById(R.id.recycler_watermark);
        // Four columns, with the same span count and an 8 dp gap in both directions passed to the
        // item decoration.
        recyclerWatermark.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerWatermark.addItemDecoration(new GridSpaceItemDecoration(4, QMUIDisplayHelper.dp2px(activity, 8), QMUIDisplayHelper.dp2px(activity, 8)));
        recyclerWatermark.setAdapter(adapter);
    }

    /**
     * The sticker view stays locked for the whole save; the success path and the failure path both
     * unlock it on the UI thread.
     */
    private void saveImage() {
        showLoadingDialogNotCancelable("保存中...");
        ((StickerView) findCachedViewById(R.id.sticker_view)).setLocked(true);

        // Capture, wait, merge and disk write all run off the UI thread; dialog, lock and toast
        // changes go back through runOnUiThread.
        new Thread(() -> {
            MagicImageView magicImageView = (MagicImageView) findCachedViewById(R.id.magic_image);
            magicImageView.captureBitmap();
            try {
                // The 2000 ms sleep sits between requesting the capture and reading getBitmap(),
                // so the bitmap merged is whatever the view holds two seconds after the request.
                Thread.sleep(2000);
                // After resizeLayers, the sticker view has the same size as the image view, so the
                // two bitmaps being merged cover the same area.
                Bitmap bitmap = BitmapUtils.merge(magicImageView.getBitmap(),
                        ((StickerView) findCachedViewById(R.id.sticker_view)).createBitmap());
                // A null return is turned into an IOException, so an unsaved picture takes the
                // same failure branch as any thrown error.
                if (BitmapUtils.saveToGallery(PictureEditorActivity.this, bitmap) == null) {
                    throw new IOException("the picture was not saved");
                }
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    ((StickerView) findCachedViewById(R.id.sticker_view)).setLocked(false);
                    Toast.makeText(PictureEditorActivity.this, "保存成功~", Toast.LENGTH_SHORT).show();
                    finish();
                });
            } catch (Exception e) {
                // A capture, merge or save that fails closes the dialog, unlocks and says so.
                e.printStackTrace();
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    ((StickerView) findCachedViewById(R.id.sticker_view)).setLocked(false);
                    Toast.makeText(PictureEditorActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    /**
     * Shortcut to launcher.start; type travels as the "paramsType" extra.
     */
    public static void start(Context context, String path, int type) {
        launcher.start(context, path, type);
    }

    public static final class Launcher {
        public void start(Context context, String path, int type) {
            // A null context does nothing and starts no screen.
            if (context != null) {
                Intent intent = new Intent(context, PictureEditorActivity.class);
                intent.putExtra("paramsPath", path);
                intent.putExtra("paramsType", type);
                context.startActivity(intent);
            }
        }
    }

    /**
     * When the slide-in animation ends, the whole ll_picture_editor panel is hidden, not only the
     * panel that was passed in.
     */
    private void slideInPanel(View panel) {
        // Slides the panel in from the bottom over 200 ms.
        QMUIViewHelper.slideIn(panel, 200, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findCachedViewById(R.id.ll_picture_editor).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }, true, QMUIDirection.BOTTOM_TO_TOP);
    }

    /**
     * Fits the image layers inside fl_picture_editor while keeping the picture's aspect ratio. For
     * a 1000×500 image in a 1080×1500 frame, the ratio 2.0 is above 0.72, so the width is 1080 and
     * the height 1080/2.0 = 540. For a 500×1000 image in the same frame, the ratio 0.5 is not
     * above 0.72, so the height is 1500 and the width 1500×0.5 = 750.
     */
    private void resizeLayers(int imageWidth, int imageHeight) {
        View magicImageView = findCachedViewById(R.id.magic_image);
        View flPictureEditor = findCachedViewById(R.id.fl_picture_editor);
        ViewGroup.LayoutParams layoutParams = magicImageView.getLayoutParams();
        float imageRatio = (float) imageWidth / imageHeight;
        if (imageRatio > (float) flPictureEditor.getWidth() / flPictureEditor.getHeight()) {
            layoutParams.width = flPictureEditor.getWidth();
            layoutParams.height = (int) (flPictureEditor.getWidth() / imageRatio);
        } else {
            layoutParams.width = (int) (flPictureEditor.getHeight() * imageRatio);
            layoutParams.height = flPictureEditor.getHeight();
        }
        magicImageView.setLayoutParams(layoutParams);

        // The sticker view and the crop view get the image view's final size, so all three layers
        // line up over the same area.
        View stickerView = findCachedViewById(R.id.sticker_view);
        ViewGroup.LayoutParams stickerViewLayoutParams = stickerView.getLayoutParams();
        stickerViewLayoutParams.width = layoutParams.width;
        stickerViewLayoutParams.height = layoutParams.height;
        stickerView.setLayoutParams(stickerViewLayoutParams);

        View cropImageView = findCachedViewById(R.id.crop_image);
        ViewGroup.LayoutParams cropImageViewLayoutParams = cropImageView.getLayoutParams();
        cropImageViewLayoutParams.width = layoutParams.width;
        cropImageViewLayoutParams.height = layoutParams.height;
        cropImageView.setLayoutParams(cropImageViewLayoutParams);
    }


}
