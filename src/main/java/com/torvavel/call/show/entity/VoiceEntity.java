/*
 * Mutable holder of three strings, each starting as an empty string; the setters reject null, so
 * none of the getters can return null. It has only the default constructor, so values are filled
 * in through the setters.
 */
package com.torvavel.call.show.entity;

import kotlin.jvm.internal.Intrinsics;

public final class VoiceEntity {
    private String hurl = "";
    private String title = "";
    private String typeimg = "";

    public final String getHurl() {
        return this.hurl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTypeimg() {
        return this.typeimg;
    }

    public final void setHurl(String hurl) {
        Intrinsics.checkNotNullParameter(hurl, "<set-?>");
        this.hurl = hurl;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public final void setTypeimg(String typeimg) {
        Intrinsics.checkNotNullParameter(typeimg, "<set-?>");
        this.typeimg = typeimg;
    }
}
