package com.torvavel.call.show.util;

import com.torvavel.call.show.entity.AudioModel;

/** A page's track request to its host: action 1 plays (a null audio stops), 2 downloads. */
public interface AudioSelectListener {
    /**
     * Only actions 1 and 2 are defined, and audio may be null only with action 1.
     */
    void onAudioSelected(AudioModel audio, int action);
}
