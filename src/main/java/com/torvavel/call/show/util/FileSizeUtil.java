/*
 * Returns the byte count that FileInputStream.available() reports for a path, or 0. A missing path
 * is created as an empty file as a side effect, and any error is printed and yields 0.
 */
package com.torvavel.call.show.util;

import java.io.File;
import java.io.FileInputStream;

public class FileSizeUtil {

    /**
     * 通过文件路径获取文件大小，文件不存在时创建空文件
     */
    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        long size = 0;
        try {
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                size = fis.available();
                fis.close();
            } else {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

}
