/*
 * Callback that receives the position of an item the user clicked.
 */
package com.torvavel.call.show.entity;

public interface SetRingListener {
    void click(int position);
}
