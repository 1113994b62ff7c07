package com.torvavel.call.show.entity;

import com.torvavel.call.show.App;

import ksjiooe.xin.skjew.R;

/** The channel this build is published on. */
public final class ChannelIdConfig {
    private ChannelIdConfig() {
    }

    /**
     * Read from resources on every call, so App's context must already exist.
     */
    public static String getValue() {
        return App.getContext().getString(R.string.channel);
    }
}
