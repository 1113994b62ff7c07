package com.torvavel.call.show.util;

/**
 * Implementations here are called on the UI thread.
 */
public interface DownloadCallback {

    /**
     * 下载完成的回调
     *
     * @param localFilePath 文件路径
     */
    void onDownloaded(String localFilePath);

    /**
     * 下载失败的回调
     */
    void onFailed();

}
