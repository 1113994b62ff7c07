package com.torvavel.call.show.entity;

/** A track of the catalog: its title, its address and its cover. */
public class AudioModel {
    private String title;
    private String path;
    private String img;

    /**
     * AudioRepository passes full addresses here; the models Gson reads from a catalog hold
     * media-folder paths.
     */
    public AudioModel(String title, String path, String img) {
        this.title = title;
        this.path = path;
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getImg() {
        return img;
    }
}
