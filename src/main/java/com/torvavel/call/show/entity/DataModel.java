package com.torvavel.call.show.entity;

/** A wallpaper: its image, title, category (type) and the image a banner shows (path). */
public class DataModel {
    private String img;
    private String title;
    private String type;
    private String path;

    /**
     * AudioRepository passes the same address as img and path, so a banner shows the image it
     * lists.
     */
    public DataModel(String img, String title, String type, String path) {
        this.img = img;
        this.title = title;
        this.type = type;
        this.path = path;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
