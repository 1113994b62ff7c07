/*
 * Lets the user pick pictures from the device. initViews reads the caller's PickerMediaParameter
 * for the maximum count and sets up a four-column grid. Once the read permission is granted, it
 * queries the MediaStore on a background thread and posts the list back to the UI thread. confirm
 * returns the adapter's selection under PICKED and finishes the screen.
 */
package com.torvavel.call.show.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.util.PermissionHelper;
import com.torvavel.call.show.adapter.PickerMediaAdapter;
import com.torvavel.call.show.base.BaseActivity;
import com.torvavel.call.show.entity.MediaModel;
import com.torvavel.call.show.entity.PickerMediaParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ksjiooe.xin.skjew.R;

/** The media picker: the device's pictures, newest first; confirming answers with the chosen ones. */
public class PickerMediaActivity extends BaseActivity {
    /**
     * These are intent extra keys: PARAMETER brings the caller's PickerMediaParameter in, and
     * PICKED carries back an ArrayList of the chosen MediaModel.
     */
    public static final String PARAMETER = "parameter";
    public static final String PICKED = "picked";

    private PickerMediaAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picker_media;
    }

    @Override
    protected void initViews() {
        // Callers must supply this extra, because parameter.getCount() is called below without a
        // null check.
        PickerMediaParameter parameter = (PickerMediaParameter) getIntent().getSerializableExtra(PARAMETER);
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("选择图片");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightTextButton("确定", R.id.top_bar_right_text).setOnClickListener(v -> confirm());
        RecyclerView list = findViewById(R.id.rv);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter starts empty and is limited to the parameter's count; the listener set next
        // shows a toast that names that count.
        adapter = new PickerMediaAdapter(new ArrayList<>(), parameter.getCount());
        adapter.setSelectLimitListener(() -> Toast.makeText(this, "最多选择" + parameter.getCount() + "张", Toast.LENGTH_SHORT).show());
        list.setAdapter(adapter);
        // From Android 13 (TIRAMISU), reading images needs READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        // The query scans the whole image table, so it runs on its own thread; the adapter is
        // touched only on the UI thread, through runOnUiThread.
        PermissionHelper.requestPermission(this, "相册", () -> new Thread(() -> {
            List<MediaModel> pictures = queryPictures();
            runOnUiThread(() -> adapter.setList(pictures));
        }).start(), permission);
    }

    private List<MediaModel> queryPictures() {
        List<MediaModel> pictures = new ArrayList<>();
        // Only the DATA (file path) column is read, sorted by DATE_ADDED descending so the newest
        // come first. try-with-resources closes the cursor, and a null cursor simply ends the
        // loop.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path, or whose file is no longer on disk, are skipped.
                if (path != null && new File(path).exists()) {
                    pictures.add(new MediaModel(path, 0, ""));
                }
            }
        }
        return pictures;
    }

    private void confirm() {
        // Confirming with nothing selected shows a toast and keeps the screen open with no result
        // set.
        if (adapter.getSelectedMedia().isEmpty()) {
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // The selection is copied into an ArrayList, which the intent stores as a Serializable
        // extra.
        setResult(RESULT_OK, new Intent().putExtra(PICKED, new ArrayList<>(adapter.getSelectedMedia())));
        finish();
    }
}
