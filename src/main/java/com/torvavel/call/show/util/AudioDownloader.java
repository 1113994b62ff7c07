/*
 * Starts an audio download. download builds an i0 for the activity with q, passes
 * MANAGE_EXTERNAL_STORAGE to h, and passes k a PermissionGrantHandler that carries the title, URL
 * and listener. That handler's b method holds the saving logic and reports to the listener.
 */
package com.torvavel.call.show.util;

import android.Manifest;
import android.app.Activity;

import c.c.a.i0;

import kotlin.jvm.internal.DefaultConstructorMarker;

// 音频下载
public final class AudioDownloader {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }


        public final void download(Activity activity, String sourceUrl, String title, DownloadCallback listener) {
            i0 permission = i0.q(activity);
            permission.h(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            permission.k(new PermissionGrantHandler(title, activity, listener, sourceUrl));
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
