/*
 * Mutable tab descriptor that pairs a display title with a tag string; the constructor and both
 * setters reject null for either field.
 */
package com.torvavel.call.show.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RingTonesTab {
    private String tag;
    private String title;

    public RingTonesTab(String title, String tag) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.title = title;
        this.tag = tag;
    }

    // Bit 2 of mask replaces tag with its default value
    public RingTonesTab(String title, String tag, int mask, DefaultConstructorMarker marker) {
        // Only tag has a default: title is passed through unchanged whatever the mask, so a null
        // title still fails the check, while mask 2 yields a tag of "".
        this(title, (mask & 2) != 0 ? "" : tag);
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTag(String tag) {
        Intrinsics.checkNotNullParameter(tag, "<set-?>");
        this.tag = tag;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }
}
