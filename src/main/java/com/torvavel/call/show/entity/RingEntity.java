/*
 * Mutable data holder for a ringtone entry: five string fields (title, audio and image URLs,
 * singer, duration) plus a visibility flag. The full constructor and every string setter reject
 * null through Kotlin's parameter checks, so the string getters never return null once the object
 * is built. The no-argument constructor goes through the mask constructor with all defaults, which
 * gives empty strings and false.
 */
package com.torvavel.call.show.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RingEntity {
    private String audiourl;
    private String duration;
    private String imgurl;
    private boolean isSetVisiable;
    private String singer;
    private String title;

    public RingEntity() {
        // 63 is binary 111111, so all six mask bits are set and every argument is replaced: the
        // nulls passed here never reach the checks, and the result has five empty strings and
        // isSetVisiable false.
        this(null, null, null, null, null, false, 63, null);
    }

    public RingEntity(String title, String audiourl, String singer, String imgurl, String duration, boolean isSetVisiable) {
        // All checks run before any field is assigned, so a null argument throws before the object
        // is partly filled.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(audiourl, "audiourl");
        Intrinsics.checkNotNullParameter(singer, "singer");
        Intrinsics.checkNotNullParameter(imgurl, "imgurl");
        Intrinsics.checkNotNullParameter(duration, "duration");
        this.title = title;
        this.audiourl = audiourl;
        this.singer = singer;
        this.imgurl = imgurl;
        this.duration = duration;
        this.isSetVisiable = isSetVisiable;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public RingEntity(String title, String audiourl, String singer, String imgurl, String duration, boolean isSetVisiable, int mask, DefaultConstructorMarker marker) {
        // Bits map in argument order, from 1 for title to 32 for isSetVisiable; for example mask 5
        // (1 plus 4) blanks title and singer and keeps the other four arguments.
        this((mask & 1) != 0 ? "" : title, (mask & 2) != 0 ? "" : audiourl, (mask & 4) != 0 ? "" : singer, (mask & 8) != 0 ? "" : imgurl, (mask & 16) != 0 ? "" : duration, (mask & 32) != 0 ? false : isSetVisiable);
    }

    public final String getAudiourl() {
        return this.audiourl;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final String getImgurl() {
        return this.imgurl;
    }

    public final String getSinger() {
        return this.singer;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isSetVisiable() {
        return this.isSetVisiable;
    }

    public final void setAudiourl(String audiourl) {
        Intrinsics.checkNotNullParameter(audiourl, "<set-?>");
        this.audiourl = audiourl;
    }

    public final void setDuration(String duration) {
        Intrinsics.checkNotNullParameter(duration, "<set-?>");
        this.duration = duration;
    }

    public final void setImgurl(String imgurl) {
        Intrinsics.checkNotNullParameter(imgurl, "<set-?>");
        this.imgurl = imgurl;
    }

    public final void setSetVisiable(boolean isSetVisiable) {
        this.isSetVisiable = isSetVisiable;
    }

    public final void setSinger(String singer) {
        Intrinsics.checkNotNullParameter(singer, "<set-?>");
        this.singer = singer;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }
}
