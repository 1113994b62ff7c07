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
    final PermissionGrantHandler handler;
    final String filePath;
    FileDownloadCallback(PermissionGrantHandler permissionGrantHandler, String str) {
        this.handler = permissionGrantHandler;
        this.filePath = str;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        handler.activity.runOnUiThread(new NotifyFailure(this));
    }

    @Override
    public void onResponse(Call call, Response response) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        byte[] bArr = new byte[2048];
        File file = new File(this.filePath);
        try {
            ResponseBody body = response.body();
            inputStream = body != null ? body.byteStream() : null;
            // An error status such as 404 is a failed download; its body is not written.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            fileOutputStream = new FileOutputStream(file);
            while (true) {
                // read returning -1 ends the stream. Success is posted only then, after flush, and
                // before the streams are closed in finally.
                Integer valueOf = inputStream != null ? Integer.valueOf(inputStream.read(bArr)) : null;
                int intValue = valueOf != null ? valueOf.intValue() : 0;
                if (valueOf != null && valueOf.intValue() == -1) {
                    fileOutputStream.flush();
                    this.handler.activity.runOnUiThread(new NotifySuccess(this));
                    break;
                }
                fileOutputStream.write(bArr, 0, intValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write leaves a partial file at filePath, and later calls will treat it as
            // already downloaded.
            handler.activity.runOnUiThread(new NotifyFailure(this));
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }
}
