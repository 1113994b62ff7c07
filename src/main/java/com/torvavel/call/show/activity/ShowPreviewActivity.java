/*
 * Loads the image address from the "img" extra into a zoomable photo view, with a placeholder
 * while it loads. The set button passes that same address to ShowResources.chooseShowPath and,
 * when its callback runs, shows a confirmation snackbar.
 */
package com.torvavel.call.show.activity;

import android.app.Activity;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.torvavel.call.show.base.BaseActivity;
import com.torvavel.call.show.util.ShowResources;

import cc.shinichi.library.view.photoview.PhotoView;
import ksjiooe.xin.skjew.R;

/** A wallpaper full screen that can be set as the call-show picture; a tap closes it. */
public class ShowPreviewActivity extends BaseActivity {

    public static void start(Activity activity, String img) {
        activity.startActivity(new Intent(activity, ShowPreviewActivity.class).putExtra("img", img));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_preview;
    }

    @Override
    protected void initViews() {
        PhotoView photoView = findViewById(R.id.photo_view);
        Glide.with(this).load(getIntent().getStringExtra("img")).placeholder(R.mipmap.ic_empty).into(photoView);
        photoView.setOnClickListener(v -> finish());
        // The callback posts to the view, so the snackbar is shown on the UI thread whichever
        // thread chooseShowPath calls back on.
        findViewById(R.id.qtv_set_show).setOnClickListener(v -> ShowResources.chooseShowPath(this, getIntent().getStringExtra("img"),
                () -> photoView.post(() -> showSnackbarMessage(photoView, "设置成功"))));
    }
}
