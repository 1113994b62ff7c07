/*
 * Handles a choice in the sound-type dialog. It closes the dialog, shows the loading indicator and
 * downloads the row's audio. It hands the chosen index i to RingDownloadCallback, which uses i to
 * pick the matching sound type from the types array.
 */
package com.torvavel.call.show.activity;

import android.content.DialogInterface;

import com.torvavel.call.show.util.AudioDownloader;

class RingChoiceListener implements DialogInterface.OnClickListener {
    final BellsActivity activity;
    final int position;
    final int[] types;

    RingChoiceListener(BellsActivity activity, int position, int[] types) {
        this.activity = activity;
        this.position = position;
        this.types = types;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.showLoadingDialog("");
        AudioDownloader.companion.download(activity.activity, activity.adapter.getItem(position).getAudiourl(), activity.adapter.getItem(position).getTitle(), new RingDownloadCallback(this, i));
    }
}
