package com.quexin.pickmedialib;

/**
 * Stand-in for the media picker library's request (not served): what to pick; the picking is
 * handed on to Android's own content picker (see MediaPickContract).
 */
public class MediaPickRequest {
    String type = "*/*";

    /** Pictures only. */
    public MediaPickRequest prepare() {
        type = "image/*";
        return this;
    }
}
