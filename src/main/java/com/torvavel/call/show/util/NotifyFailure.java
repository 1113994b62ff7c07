/*
 * Posted to the UI thread by FileDownloadCallback after a failed download. It calls the listener's
 * onFailed, then shows a long failure toast on the handler's activity.
 */
package com.torvavel.call.show.util;

import android.widget.Toast;

final class NotifyFailure implements Runnable {
    final FileDownloadCallback callback;
    NotifyFailure(FileDownloadCallback fileDownloadCallback) {
        this.callback = fileDownloadCallback;
    }

    @Override
    public final void run() {
        callback.handler.listener.onFailed();
        Toast.makeText(callback.handler.activity, "下载失败", Toast.LENGTH_LONG).show();
    }
}
