/*
 * Shows the bitmap held in ShowResources.previewBitmap, with quit, save and share buttons for it.
 * Quit recycles and clears the bitmap. Save writes it through BitmapUtils once the storage
 * permission is granted, then closes the screen. Share goes through ShareClickListener and
 * ShareCallback, which write the file and then share its path. The save and share handlers share a
 * Ref.BooleanRef flag that only a successful share sets, so a save after sharing reports success
 * and closes without writing a second copy.
 */
package com.torvavel.call.show.activity;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvavel.call.show.base.BaseActivity;
import com.torvavel.call.show.util.BitmapUtils;
import com.torvavel.call.show.util.ShowResources;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.quexin.pickmedialib.util.PermissionHelper;

import kotlin.jvm.internal.Ref;

import java.util.HashMap;

import ksjiooe.xin.skjew.R;

public final class PhotoActivity extends BaseActivity {
    private HashMap viewCache;

    /**
     * Lets ShareClickListener reach this activity's activity field.
     */
    public static final Activity getActivity(PhotoActivity photoActivity) {
        return photoActivity.activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    protected void initViews() {
        // With no preview bitmap there is nothing to show, so the screen says so and closes before
        // any view is looked up.
        if (ShowResources.previewBitmap == null) {
            Toast.makeText(this, "拍摄失败！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ImageView imageView = (ImageView) findViewCached(R.id.imageView);
        imageView.setImageBitmap(ShowResources.previewBitmap);
        QMUIAlphaTextView quitBtn = (QMUIAlphaTextView) findViewCached(R.id.quitBtn);
        quitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    ShowResources.previewBitmap.recycle();
                    ShowResources.previewBitmap = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        // Shared by reference with ShareClickListener; it becomes true once sharing has written
        // the file.
        final Ref.BooleanRef savedFlag = new Ref.BooleanRef();
        savedFlag.element = false;
        QMUIAlphaTextView saveBtn = (QMUIAlphaTextView) findViewCached(R.id.saveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (!savedFlag.element) {
                    PermissionHelper.requestPermission(PhotoActivity.getActivity(PhotoActivity.this), "保存照片", new PermissionHelper.Callback() {
                        @Override
                        public final void onGranted() {
                            // A null path means nothing was written; the screen then stays open so
                            // the user can try again.
                            if (BitmapUtils.saveBitmap(PhotoActivity.this, ShowResources.previewBitmap) == null) {
                                Toast.makeText(PhotoActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(PhotoActivity.this, "保存成功~", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    return;
                }
                // Already saved by sharing: said and closed at once.
                Toast.makeText(PhotoActivity.this, "保存成功~", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        QMUIAlphaTextView startBtn = (QMUIAlphaTextView) findViewCached(R.id.startBtn);
        startBtn.setOnClickListener(new ShareClickListener(this, savedFlag));
    }

    /**
     * Looks each id up once and keeps the result under its boxed Integer key; a missing view is
     * stored as null and is searched for again on the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
