package com.torvavel.call.show.entity;

/** Download tapped on the ring at the position. */
public interface DownRingListener {
    /**
     * position is the tapped ring's index in its list.
     */
    void click(int position);
}
