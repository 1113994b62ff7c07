package com.torvavel.call.show.entity;

/** The ring at the position was tapped to show or hide its actions. */
public interface MoreListener {
    /**
     * position is the tapped ring's index in its list.
     */
    void click(int position);
}
