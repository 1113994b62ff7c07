/*
 * Describes one ringtone file on the device, stored as a row through LitePal's LitePalSupport
 * base; each field is a column, and apart from duration the fields are only written here.
 */
package com.torvavel.call.show.entity;

import org.litepal.crud.LitePalSupport;

/** A downloaded ringtone, kept in the database for "我的铃声"; type 1 is a download. */
public class AudioEntityVo extends LitePalSupport {
    private String name;
    /**
     * Length as a number; audioTime holds the text shown for it.
     */
    private long duration;
    private long fileSize;
    /**
     * Where the file lives on the device.
     */
    private String filePath;
    private String audioTime;
    /**
     * Kind of entry; the class comment gives 1 as a download.
     */
    private int type;

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
