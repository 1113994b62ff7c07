/*
 * Posted to the UI thread after a complete download, it hands the listener the path the body was
 * written to.
 */
package com.torvavel.call.show.util;

final class NotifySuccess implements Runnable {
    final FileDownloadCallback callback;
    NotifySuccess(FileDownloadCallback fileDownloadCallback) {
        this.callback = fileDownloadCallback;
    }

    @Override
    public final void run() {
        callback.handler.listener.onDownloaded(callback.filePath);
    }
}
