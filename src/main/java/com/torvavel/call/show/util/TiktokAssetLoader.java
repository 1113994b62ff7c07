/*
 * Reads a JSON asset into memory and parses it with TiktokBean.arrayTiktokBeanFromData. An IO
 * error gives an empty list rather than null, so callers can iterate the result without a null
 * check.
 */
package com.torvavel.call.show.util;

import android.content.Context;

import com.torvavel.call.show.entity.TiktokBean;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TiktokAssetLoader {

    public static List<TiktokBean> loadTiktokBeans(Context context, String fileName) {
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            // The buffer is sized by available() and filled by a single read call.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer, StandardCharsets.UTF_8);
            return TiktokBean.arrayTiktokBeanFromData(json);
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

}
