/*
 * Receives the OkHttp response for a download, streams its body to a fixed file path, and reports
 * the outcome to the listener held by the PermissionGrantHandler. OkHttp calls these methods off
 * the main thread, so every report is posted through the handler's activity with runOnUiThread.
 * NotifySuccess is posted after a complete copy. NotifyFailure is posted for a network error, an
 * error status or any exception during the copy.
 */
package com.torvavel.call.show.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FileDownloadCallback implements Callback {
    /**
     * Supplies the activity used for switching threads and, through NotifySuccess and
     * NotifyFailure, the listener that receives the result.
     */
    final PermissionGrantHandler handler;
    final String filePath;
    FileDownloadCallback(PermissionGrantHandler handler, String filePath) {
        this.handler = handler;
        this.filePath = filePath;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        handler.activity.runOnUiThread(new NotifyFailure(this));
    }

    @Override
    public void onResponse(Call call, Response response) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        byte[] buffer = new byte[2048];
        File file = new File(this.filePath);
        try {
            ResponseBody body = response.body();
            inputStream = body != null ? body.byteStream() : null;
            // An error status such as 404 is a failed download; its body is not written.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // The file is opened only after the status check, so an error status never creates or
            // truncates the file at filePath.
            fileOutputStream = new FileOutputStream(file);
            while (true) {
                Integer readResult = inputStream != null ? Integer.valueOf(inputStream.read(buffer)) : null;
                int length = readResult != null ? readResult.intValue() : 0;
                // -1 marks the end of the body. Success is posted here, before the finally block
                // closes both streams.
                if (readResult != null && readResult.intValue() == -1) {
                    fileOutputStream.flush();
                    this.handler.activity.runOnUiThread(new NotifySuccess(this));
                    break;
                }
                fileOutputStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.activity.runOnUiThread(new NotifyFailure(this));
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
