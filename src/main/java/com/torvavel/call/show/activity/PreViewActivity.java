/*
 * Shows one picture in a zoomable photo view and lets the user hand it to
 * ShowResources.chooseShowPath. The picture shown comes from assetImgPath when that extra is
 * non-empty, else from img. When the screen opens, img is copied into a new .jpg under the app
 * image directory, and the set button passes that copy on after a 500 ms delay, then shows a
 * snackbar when the listener fires. The MediaPlayer is released in onDestroy.
 */
package com.torvavel.call.show.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.RequiresApi;

import cc.shinichi.library.view.photoview.PhotoView;

import com.bumptech.glide.Glide;
import com.torvavel.call.show.App;
import com.torvavel.call.show.call.CallListener;
import com.torvavel.call.show.util.AssetCopier;
import com.torvavel.call.show.util.FileUtils;
import com.torvavel.call.show.util.ShowResources;
import com.torvavel.call.show.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import ksjiooe.xin.skjew.R;

/**
 * 图片预览
 */

public final class PreViewActivity extends AdActivity {

    public static final Launcher launcher = new Launcher();
    private HashMap<Integer, View> viewCache;
    /**
     * Created along with the activity; of the code shown, only onDestroy touches it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pre;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initData() {
        QMUITopBarLayout topBar = (QMUITopBarLayout) findCachedViewById(R.id.top_bar);
        topBar.addLeftBackImageButton().setOnClickListener((v) -> finish());

        String assetImgPath = getIntent().getStringExtra("assetImgPath");
        getIntent().getStringExtra("music");
        String imgPath = getIntent().getStringExtra("img");
        PhotoView photoView = (PhotoView) findCachedViewById(R.id.photo_view);
        // An empty or null assetImgPath falls back to the img extra for display.
        if (!TextUtils.isEmpty(assetImgPath)) {
            Glide.with(activity).load(assetImgPath).into(photoView);
        } else {
            Glide.with(activity).load(imgPath).into(photoView);
        }
       
        // The destination name comes from FileUtils.createDefaultFileName. The copy is made once
        // in initData, from imgPath rather than assetImgPath, before the user taps set.
        String filePath = App.getContext().getImageDirPath() + "/" + FileUtils.createDefaultFileName() + ".jpg";
        AssetCopier.copyAsset(activity, imgPath, filePath);
        findCachedViewById(R.id.iv_set).setOnClickListener((v) -> {
            // Runs 500 ms after the tap. The snackbar is posted to photoView, so it is shown from
            // the UI queue whichever thread calls onCallEvent.
            topBar.postDelayed(() -> {
                if (!TextUtils.isEmpty(filePath)) {
                    ShowResources.chooseShowPath(activity, filePath, new CallListener() {
                        @Override
                        public void onCallEvent() {
                            photoView.post(() -> showSnackbarMessage(photoView, "设置成功"));
                        }
                    });
                }
            }, 500);
        });
		
	}

    // 缓存查找过的视图
    public View findCachedViewById(int id) {
        // Created lazily. A null lookup result is cached as null and searched again on the next
        // call.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // stop() is only valid once the player has started; release() covers any state.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    /**
     * Puts all three values in as string extras, under the keys that initData reads back.
     */
    public static final class Launcher {
        public void start(Context context, String assetImgPath, String music, String imgPath) {
            Intent intent = new Intent(context, PreViewActivity.class);
            intent.putExtra("assetImgPath", assetImgPath);
            intent.putExtra("music", music);
            intent.putExtra("img", imgPath);
            context.startActivity(intent);
        }
    }
}
