package com.torvavel.call.show.util;

/** An avatar image was tapped. */
public interface HeadSelectListener {
    /**
     * url is the tapped avatar's address as its list holds it.
     */
    void onHeadSelected(String url);
}
