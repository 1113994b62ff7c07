/*
 * Stateless file helpers: size text for display, directories and names for new files, and a share
 * chooser for an existing spreadsheet. Nothing is kept between calls, and only the default-name
 * shortcut calls another method here.
 */
package com.torvavel.call.show.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class FileUtils {

    /**
     * 格式化单位
     *
     * @param sizeBytes
     *            文件大小 B
     * @return 格式化后大小字符串
     *
     */
    public static String formatFileSize(long sizeBytes) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        String wrongSize = "0B";
        if (sizeBytes == 0) {
            return wrongSize;
        }
        // Sizes under 1024 stay in bytes, under 1024² become KB, under 1024³ become MB, and larger
        // sizes become GB. '#.00' keeps two decimals: 1536 gives 1.5 and prints "1.50KB", while
        // 512 prints "512.00B". A negative size lands in this byte branch.
        if (sizeBytes < 1024) {
            fileSizeString = df.format((double) sizeBytes) + "B";
        } else if (sizeBytes < 1048576) {
            fileSizeString = df.format((double) sizeBytes / 1024) + "KB";
        } else if (sizeBytes < 1073741824) {
            fileSizeString = df.format((double) sizeBytes / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) sizeBytes / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 确保目录已存在
     *
     * @param dirPath
     *            目录路径
     * @return true 创建目录成功，false 目录已存在或创建目录失败
     */
    public static boolean ensureDirectory(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            // 创建文件夹
            return file.mkdirs();
        }
        if (file.isFile()) {
            return file.mkdirs();
        }
        // Reached when the path is already a directory, so false here means nothing needed
        // creating.
        return false;
    }

    /**
     * Works like FileSizeUtil.getFileSize but creates nothing: a missing file or any read error
     * gives 0.
     */
    public static long getAvailableBytes(File file) {
        long size = 0;
        try {
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                size = fis.available();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 按 yyyyMMdd_HHmmss 生成文件名
     *
     */
    public static String createDefaultFileName() {
        return createFileName("yyyyMMdd_HHmmss");
    }

    /**
     * 按时间格式生成文件名，格式为空时使用 yyyyMMdd
     *
     */
    public static String createFileName(String dateFormat) {
        if (TextUtils.isEmpty(dateFormat)) {
            dateFormat = "yyyyMMdd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.CHINA);
        Calendar c = Calendar.getInstance();
        String dateStr = sdf.format(c.getTime());
        // nextDouble is in [0, 1), so the suffix runs from 10000 to 99999 and always has five
        // digits; for example, 0.5 gives 10000 + 45000 = 55000. This makes clashes between names
        // made in the same second unlikely.
        return dateStr + "_" + ((int) (10000 + (new Random()).nextDouble() * 90000));
    }

    public static void shareExcelFile(Context context, String filePath) {
        File outputFile = new File(filePath);
        if (outputFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(context, "ksjiooe.xin.skjew.fileprovider", outputFile));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputFile));
            }
            intent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            // setFlags replaces all flags set so far, which is why the read grant is added again
            // on the next line.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "分享文件"));
        } else {
            Toast.makeText(context, "分享文件不存在", Toast.LENGTH_SHORT).show();
        }
    }



}
