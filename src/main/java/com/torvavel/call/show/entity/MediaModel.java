package com.torvavel.call.show.entity;

import java.io.Serializable;

/** A media file of the device: its path, its kind (0 picture, 1 audio, 2 video) and duration text. */
public class MediaModel implements Serializable {
    private final String path;
    private final int flag;
    private final String duration;

    public MediaModel(String path, int flag, String duration) {
        this.path = path;
        this.flag = flag;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public int getFlag() {
        return flag;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Equality and hash use only path, so a set holds one entry per file whatever its flag or
     * duration; path must not be null.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof MediaModel && path.equals(((MediaModel) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
