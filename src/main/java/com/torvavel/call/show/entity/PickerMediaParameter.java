package com.torvavel.call.show.entity;

import java.io.Serializable;

/** What the media picker is to pick (it lists pictures), how many, and the request code of the answer. */
public class PickerMediaParameter implements Serializable {
    /**
     * Without max() one item is picked; requestCode stays 0 unless set.
     */
    private int count = 1;
    private int requestCode;

    /** Pictures only. */
    public PickerMediaParameter picture() {
        return this;
    }

    /** How many items may be picked. */
    public PickerMediaParameter max(int count) {
        this.count = count;
        return this;
    }

    /**
     * The answer carries this code back, so each screen can tell its own answer apart.
     */
    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getCount() {
        return count;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
