package com.torvavel.call.show.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import c.c.a.h;
import c.c.a.i0;

import com.torvavel.call.show.ad.AdActivity;
import com.torvavel.call.show.util.BitmapUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.List;

import ksjiooe.xin.skjew.R;

/**
 * Shows one image resource and saves a snapshot of it to storage once the needed permission is
 * given.
 */
public class PciDownActivity extends AdActivity {

    @BindView(R.id.img)
    QMUIRadiusImageView2 img;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_down;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("表情包");
        topbar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);
        // Falls back to the launcher icon when no "path" extra is passed.
        int imageResId = getIntent().getIntExtra("path", R.mipmap.ic_launcher);
        img.setImageResource(imageResId);
    }

    @Override
    protected void requestPermissions() {
        super.requestPermissions();
        i0 permissionRequest = i0.q(activity);
        permissionRequest.h(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        permissionRequest.k(new h() {
            @Override
            public void a(List<String> permissions, boolean never) {
                Toast.makeText(activity, "权限未开启，下载失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void b(List<String> permissions, boolean all) {
                // Saves only when all is true; otherwise nothing happens and the screen stays open.
                if (all) {
                    Bitmap bitmap = captureView(img);
                    // captureView may return null if the drawing cache could not be built; then,
                    // as when the file cannot be written, nothing is saved and the screen stays.
                    if (BitmapUtils.saveBitmap(activity, bitmap) == null) {
                        Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(activity, "下载成功", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    /**
     * Copies the view's drawing cache into a new bitmap and restores the cache settings it
     * changed.
     */
    private Bitmap captureView(View view) {
        view.clearFocus();
        view.setPressed(false);

        boolean willNotCacheDrawing = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);

        // A cache built with another background color would be stale, so it is dropped before
        // rebuilding.
        if (color != Color.TRANSPARENT) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            // The view's cache settings are restored before the early return.
            view.setWillNotCacheDrawing(willNotCacheDrawing);
            view.setDrawingCacheBackgroundColor(color);
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCacheDrawing);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    private void onBackClicked(View v) {
        finish();
    }

    @OnClick
    public void onClick() {
        showAd();
    }
}
