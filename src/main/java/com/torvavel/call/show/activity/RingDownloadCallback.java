/*
 * Finishes the set-as-sound flow after a download. Both outcomes dismiss the loading dialog that
 * RingChoiceListener showed. On success, the saved file is applied with types[which] under the
 * row's title, e.g. which = 3 applies TYPE_ALL.
 */
package com.torvavel.call.show.activity;

import com.torvavel.call.show.util.RingtoneUtil;
import com.torvavel.call.show.util.DownloadCallback;

import java.io.File;

class RingDownloadCallback implements DownloadCallback {
    final RingChoiceListener choiceListener;
    final int which;

    RingDownloadCallback(RingChoiceListener ringChoiceListener, int which) {
        this.choiceListener = ringChoiceListener;
        this.which = which;
    }

    @Override
    public void onDownloaded(String savedPath) {
        choiceListener.activity.dismissLoadingDialog();
        File audioFile = new File(savedPath);
        RingtoneUtil.setAsSystemSound(choiceListener.activity.activity, choiceListener.types[which], audioFile,  choiceListener.activity.adapter.getItem(choiceListener.position).getTitle());
    }

    @Override
    public void onFailed() {
        choiceListener.activity.dismissLoadingDialog();
    }
}
