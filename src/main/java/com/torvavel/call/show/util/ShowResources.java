/*
 * Provides static resource lists and a flow for choosing the show path. The getters return either
 * a fresh colour list or lazily filled, process-wide lists of drawable ids, while previewBitmap
 * and recentBitmaps are static fields open to any caller. chooseShowPath saves a path only while
 * the app is the default dialer. It first checks that the device can offer that role, then
 * requests telephony and storage permissions, and finally either stores the path in preferences or
 * asks for the role.
 */
package com.torvavel.call.show.util;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.torvavel.call.show.call.CallListener;
import com.torvavel.call.show.call.CallManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.util.PermissionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ksjiooe.xin.skjew.R;

public class ShowResources {
    /**
     * Because the field is static, one bitmap is shared by every screen and stays referenced until
     * it is replaced or set to null.
     */
    public static Bitmap previewBitmap;

    /**
     * Builds a new list of 14 colours on each call, white and black first, so callers may change
     * their copy freely.
     */
    public static List<Integer> getColorPalette() {
        List<Integer> colorPalette = new ArrayList<>();
        colorPalette.add(Color.parseColor("#FFFFFF"));
        colorPalette.add(Color.parseColor("#000000"));
        colorPalette.add(Color.parseColor("#D84528"));
        colorPalette.add(Color.parseColor("#EBB75B"));
        colorPalette.add(Color.parseColor("#F5E64D"));
        colorPalette.add(Color.parseColor("#C5F158"));
        colorPalette.add(Color.parseColor("#4CA732"));
        colorPalette.add(Color.parseColor("#5FC4EE"));
        colorPalette.add(Color.parseColor("#3773EB"));
        colorPalette.add(Color.parseColor("#1334B6"));
        colorPalette.add(Color.parseColor("#8559E8"));
        colorPalette.add(Color.parseColor("#E697EF"));
        colorPalette.add(Color.parseColor("#E16E8B"));
        colorPalette.add(Color.parseColor("#D93BAE"));
        return colorPalette;
    }

    private static final ArrayList<Integer> lightIconIds = new ArrayList<>();
    public static ArrayList<Integer> getLightIconIds() {
        // The list is filled only on the first call, or after a caller empties it. The same list
        // object is returned every time, so one caller's changes are seen by all the others.
        if (lightIconIds.isEmpty()) {
            lightIconIds.add(R.mipmap.ic_l01);
            lightIconIds.add(R.mipmap.ic_l02);
            lightIconIds.add(R.mipmap.ic_l03);
            lightIconIds.add(R.mipmap.ic_l04);
            lightIconIds.add(R.mipmap.ic_l05);
            lightIconIds.add(R.mipmap.ic_l06);
            lightIconIds.add(R.mipmap.ic_l07);
            lightIconIds.add(R.mipmap.ic_l08);
            lightIconIds.add(R.mipmap.ic_l09);
            lightIconIds.add(R.mipmap.ic_l10);
            lightIconIds.add(R.mipmap.ic_l11);
            lightIconIds.add(R.mipmap.ic_l12);
            lightIconIds.add(R.mipmap.ic_l13);
            lightIconIds.add(R.mipmap.ic_l14);
            lightIconIds.add(R.mipmap.ic_l15);
            lightIconIds.add(R.mipmap.ic_l16);
            lightIconIds.add(R.mipmap.ic_l17);
            lightIconIds.add(R.mipmap.ic_l18);
            lightIconIds.add(R.mipmap.ic_l19);
            lightIconIds.add(R.mipmap.ic_l20);
        }
        return lightIconIds;
    }

    private static final ArrayList<Integer> stickerIds = new ArrayList<>();
    public static ArrayList<Integer> getStickerIds() {
        // Uses the same lazy fill and shared list as the light icons, holding 10 sticker ids.
        if (stickerIds.isEmpty()) {
            stickerIds.add(R.mipmap.ic_sticker01);
            stickerIds.add(R.mipmap.ic_sticker02);
            stickerIds.add(R.mipmap.ic_sticker03);
            stickerIds.add(R.mipmap.ic_sticker04);
            stickerIds.add(R.mipmap.ic_sticker05);
            stickerIds.add(R.mipmap.ic_sticker06);
            stickerIds.add(R.mipmap.ic_sticker07);
            stickerIds.add(R.mipmap.ic_sticker08);
            stickerIds.add(R.mipmap.ic_sticker09);
            stickerIds.add(R.mipmap.ic_sticker10);
        }
        return stickerIds;
    }

    /**
     * The camera's stickers: a new list on every call, in the order of {@link #getStickerIds()},
     * so a position in one list names the same sticker in the next.
     */
    public static List<Integer> getSticker() {
        return new ArrayList<>(getStickerIds());
    }

    private static final ArrayList<Integer> icons = new ArrayList<>();
    /**
     * The watermark icons, built once and shared like the sticker list.
     */
    public static ArrayList<Integer> getIcon() {
        if (icons.isEmpty()) {
            icons.add(R.mipmap.ic_watermark01);
            icons.add(R.mipmap.ic_watermark02);
            icons.add(R.mipmap.ic_watermark03);
            icons.add(R.mipmap.ic_watermark04);
            icons.add(R.mipmap.ic_watermark05);
            icons.add(R.mipmap.ic_watermark06);
            icons.add(R.mipmap.ic_watermark07);
            icons.add(R.mipmap.ic_watermark08);
        }
        return icons;
    }

    /**
     * Because the list is static, any bitmaps it holds stay reachable for the life of the process
     * until they are removed.
     */
    public static final LinkedList<Bitmap> recentBitmaps = new LinkedList<>();

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void chooseShowPath(Activity activity, String path, CallListener listener) {
        // When the device cannot offer the default-dialer role, the user sees a notice that closes
        // only through its button, and nothing is requested.
        if (!CallManager.Companion.getInstance().canRequestDefaultDialer()) {
            new QMUIDialog.MessageDialogBuilder(activity)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMessage("手机不支持修改！无法设置")
                    .addAction("知道了", (dialog, index) -> {
                        dialog.dismiss();
                    })
                    .show();
            return;
        }
        // Ten permissions are passed together with the callback that does the role check and the
        // saving.
        PermissionHelper.requestPermission(activity, "", () -> {
            // Only when the app is already the default dialer is the path saved under "showPath"
            // in the "myShow" preferences and the listener called.
            if (CallManager.Companion.getInstance().isDefaultDialer()) {
                new PrefsHelper(activity, "myShow").putString("showPath", path);
                if (listener != null) {
                    listener.onCallEvent();
                }
            } else {
                // The path is not saved on this branch, so chooseShowPath must run again after the
                // role is granted for the choice to be stored.
                CallManager.Companion.getInstance().requestDefaultDialer(activity);
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.USE_SIP,
                Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.ADD_VOICEMAIL,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_CONTACTS
        );
    }
}
