package com.quexin.pickmedialib;

/** Stand-in for the media picker library's request under its other name (not served). */
public class k extends MediaPickRequest {

    /** Pictures only. */
    public k f() {
        prepare();
        return this;
    }
}
