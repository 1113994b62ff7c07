package com.torvavel.call.show.activity;

import android.widget.Toast;

import com.torvavel.call.show.util.BitmapUtils;
import com.torvavel.call.show.util.FileUtils;
import com.torvavel.call.show.util.ShowResources;
import com.quexin.pickmedialib.util.PermissionHelper;

/**
 * Runs after the share permission is granted: writes the photo, marks it as saved, then shares the
 * file path, or says the save failed.
 */
final class ShareCallback implements PermissionHelper.Callback {
    final ShareClickListener listener;

    ShareCallback(ShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onGranted() {
        String path = BitmapUtils.saveBitmap(this.listener.photoActivity, ShowResources.previewBitmap);
        if (path == null) {
            // Nothing was written, so the photo is not marked as saved and a later save tries again.
            Toast.makeText(this.listener.photoActivity, "保存失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        this.listener.savedFlag.element = true;
        FileUtils.shareExcelFile(this.listener.photoActivity, path);
    }
}
