/*
 * setPhoto copies the chosen image into the app's files directory, stores its path in the "zujian"
 * preferences and refreshes every placed widget through onUpdate. onUpdate reads that path back
 * and decodes a downscaled bitmap. It falls back to a bundled image when no path is stored or the
 * file does not decode. A tap on the widget opens MainActivity.
 */
package com.torvavel.call.show.view.widget.photoappwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.RemoteViews;

import com.torvavel.call.show.MainActivity;
import com.torvavel.call.show.util.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ksjiooe.xin.skjew.R;

/** The photo widget (相册小组件): shows the photo picked for it; a tap opens the app. */
public class TestWidget extends AppWidgetProvider {
    private static final String PREFS = "zujian";
    private static final String PHOTO = "photo";
    private static final int MAX_SIDE = 512;

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_photo);
        String path = new PrefsHelper(context, PREFS).getValue(PHOTO, null);
        Bitmap photo = path == null ? null : decode(path);
        if (photo != null) {
            views.setImageViewBitmap(R.id.widget_photo, photo);
        } else {
            views.setImageViewResource(R.id.widget_photo, R.mipmap.ic_widget_photo);
        }
        views.setOnClickPendingIntent(R.id.widget_photo, PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE));
        // The same views, image and pending intent go to every id in the batch.
        manager.updateAppWidget(ids, views);
    }

    /** Makes the picked photo the widget's image and shows it on every placed photo widget. */
    public static void setPhoto(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        // The file name is always the same, so each new photo overwrites the previous one. If
        // reading or writing fails, the method returns before the path is stored or any widget is
        // refreshed.
        File file = new File(context.getFilesDir(), "widget_photo");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        } catch (IOException e) {
            return;
        }
        new PrefsHelper(context, PREFS).putString(PHOTO, file.getAbsolutePath());
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // A fresh provider instance is used only to run onUpdate, which keeps no state, over all
        // ids placed for this provider.
        new TestWidget().onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, TestWidget.class)));
    }

    /** The photo, scaled down so that a widget can carry it. */
    private static Bitmap decode(String path) {
        // The first pass reads only the bounds, and the sample size then doubles until the longer
        // side fits in MAX_SIDE. For 3000 x 2000, the values 3000, 1500 and 750 all exceed 512 but
        // 375 does not, so inSampleSize is 8. An undecodable file leaves the bounds at -1, the
        // loop stops at 1, and the second decode returns null.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
