/*
 * Stateless callback for the media picker launched by PictureEditActivity; it returns early unless
 * the result reports a pick.
 */
package com.torvavel.call.show.activity.edit;

import androidx.activity.result.ActivityResultCallback;

import com.torvavel.call.show.entity.PickerMediaResutl;

final class PickerResultCallback implements ActivityResultCallback<PickerMediaResutl> {
    /**
     * Single shared instance built in the static initializer and passed to
     * registerForActivityResult.
     */
    public static final PickerResultCallback INSTANCE;

    static {
        INSTANCE = new PickerResultCallback();
    }

    @Override
    public final void onActivityResult(PickerMediaResutl result) {
        if(!result.isPicker()) {
            return;
        }

        result.getRequestCode();
    }
}
