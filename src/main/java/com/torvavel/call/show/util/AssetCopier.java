/*
 * Copies one file out of the app's assets to a filesystem path in 1 KB chunks, overwriting
 * whatever is already at that path. Errors are printed and swallowed, so the caller gets no signal
 * that the copy failed.
 */
package com.torvavel.call.show.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

// 从assets中复制资源
public class AssetCopier {

    public static void copyAsset(Context context, String assetName, String toPath) {
        try {
            InputStream is = context.getAssets().open(assetName);
            FileOutputStream fos = new FileOutputStream(new File(toPath));
            byte[] data = new byte[1024];
            int len = 0;
            // read returns -1 at the end of the asset, and only len bytes of each chunk are
            // written because the last chunk is usually shorter than 1024.
            while ((len = is.read(data)) != -1) {
                fos.write(data, 0, len);
            }
            fos.flush();
            is.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
