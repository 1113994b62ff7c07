/*
 * Carries the media picker's result back to the screen that asked for it, matched by the request
 * code that screen set; all three values are fixed at construction.
 */
package com.torvavel.call.show.entity;

import java.util.List;

/** The media picker's answer: whether something was picked, for which request, and what. */
public class PickerMediaResutl {
    private final int requestCode;
    /**
     * False when nothing was picked.
     */
    private final boolean picker;
    /**
     * The list passed in is kept as given, not copied.
     */
    private final List<MediaModel> resultData;

    public PickerMediaResutl(int requestCode, boolean picker, List<MediaModel> resultData) {
        this.requestCode = requestCode;
        this.picker = picker;
        this.resultData = resultData;
    }

    public boolean isPicker() {
        return picker;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List<MediaModel> getResultData() {
        return resultData;
    }
}
