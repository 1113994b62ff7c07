/*
 * Registers an audio file with MediaStore and makes it the device default for the chosen sound
 * types; the file also holds a random-number helper. setAsSystemSound maps the type to MediaStore
 * flags and a label, replaces the file's MediaStore row, then points each requested default at the
 * new row's Uri.
 */
package com.torvavel.call.show.util;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.Random;

public final class RingtoneUtil {

    /**
     * Returns a value from min inclusive to max exclusive: (3, 7) gives nextInt(4) + 3, so 3 to 6.
     * When max is not above min it returns 0, so nextInt never receives zero or a negative bound.
     */
    public static int randomInt(int min, int max) {
        if (max > min) {
            return new Random().nextInt(max - min) + min;
        }
        return 0;
    }

    /**
     * 设置为系统铃声
     */
    public static boolean setAsSystemSound(Context ctx, int ringtoneType, File file, String title) {
        // One flag is set for a single type and all three for TYPE_ALL; any other type leaves
        // them false.
        boolean isRingtone = false;
        boolean isNotification = false;
        boolean isAlarm = false;
        boolean isMusic = false;
        String typeLabel = "";
        if (ringtoneType == RingtoneManager.TYPE_NOTIFICATION) {
            isNotification = true;
            typeLabel = "通知";
        } else if (ringtoneType == RingtoneManager.TYPE_RINGTONE) {
            isRingtone = true;
            typeLabel = "来电";
        } else if (ringtoneType == RingtoneManager.TYPE_ALARM) {
            isAlarm = true;
            typeLabel = "闹钟";
        } else if (ringtoneType == RingtoneManager.TYPE_ALL) {
            isRingtone = isNotification = isAlarm = true;
            typeLabel = "全部";
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, TextUtils.isEmpty(title) ? file.getName() : title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, isRingtone);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotification);
        values.put(MediaStore.Audio.Media.IS_ALARM, isAlarm);
        values.put(MediaStore.Audio.Media.IS_MUSIC, isMusic);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        try {
            // Removing any row that already holds this path first keeps one MediaStore entry per
            // file, so repeated calls don't pile up duplicates.
            ctx.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});

            Uri newUri = ctx.getContentResolver().insert(uri, values);
            // A null insert result sets nothing, shows no success and returns false.
            if (newUri == null) {
                return false;
            }
            // TYPE_ALL is the three types' bits together, and each is set on its own.
            for (int type : new int[]{RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM}) {
                // For TYPE_NOTIFICATION (2), 2&1 = 0, 2&2 = 2 and 2&4 = 0, so only the
                // notification default changes. TYPE_ALL (7) sets all three.
                if ((ringtoneType & type) != 0) {
                    RingtoneManager.setActualDefaultRingtoneUri(ctx, type, newUri);
                }
            }
            Toast.makeText(ctx, "设置" + typeLabel + "铃声成功",
                    Toast.LENGTH_SHORT).show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
