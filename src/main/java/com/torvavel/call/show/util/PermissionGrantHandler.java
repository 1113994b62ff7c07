/*
 * Holds one download request and acts once b is invoked with the grant result. When every
 * permission is granted, it either reports a file that is already saved or starts an OkHttp
 * request whose FileDownloadCallback writes the file. Otherwise it reports failure. Every listener
 * call it makes is posted to the UI thread.
 */
package com.torvavel.call.show.util;

import android.app.Activity;
import android.widget.Toast;

import c.c.a.h;

import com.torvavel.call.show.App;

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

final class PermissionGrantHandler implements h{

    final String title;
    final Activity activity;
    final DownloadCallback listener;
    final String sourceUrl;

    PermissionGrantHandler(String title, Activity activity, DownloadCallback callback,
                           String sourceUrl) {
        this.title = title;
        this.activity = activity;
        this.listener = callback;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public final void b(List<String> permissions, boolean allGranted) {
        if (allGranted) {
            App app = App.getContext();
            String dirPath = app.getDownloadPath();
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file name comes from the title alone, so "Rain" becomes <downloadPath>/Rain.mp3.
            // Requests with the same title share one file, and later requests return at the
            // existence check below without downloading.
            String fileName = String.format("%s.mp3", this.title);
            String filePath = App.getContext().getDownloadPath() + "/" + fileName;
            if (new File(filePath).exists()) {
                // 已存在该文件
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onDownloaded(filePath);
                    }
                });
                return;
            }
            Request request = new Request.Builder().url(sourceUrl).build();
            new OkHttpClient().newCall(request).enqueue(new FileDownloadCallback(this, filePath));
            return;
        }
        // 禁止访问本地文件夹
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                listener.onFailed();
                Toast.makeText(activity, "无法访问本地文件夹", Toast.LENGTH_LONG).show();
            }
        });

    }
}
