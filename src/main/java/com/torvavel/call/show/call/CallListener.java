package com.torvavel.call.show.call;

/** Told once the call screen's background has been chosen. */
public interface CallListener {
    /**
     * Takes no arguments: only the fact that the choice was made is passed.
     */
    void onCallEvent();
}
