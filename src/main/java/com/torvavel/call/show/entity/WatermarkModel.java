package com.torvavel.call.show.entity;

public class WatermarkModel {
    private String des;
    /**
     * New instances start switched on; only setOpen changes this.
     */
    private boolean isOpen = true;
    /**
     * -1 is kept unless the three-argument constructor or setPosition supplies a position.
     */
    private int position = -1;
    private String title;

    /**
     * des stays null with this constructor.
     */
    public WatermarkModel(String title) {
        this.title = title;
    }

    public WatermarkModel(String title, String des) {
        this.title = title;
        this.des = des;
    }

    public WatermarkModel(String title, String des, int position) {
        this.title = title;
        this.des = des;
        this.position = position;
    }

    public String getDes() {
        return this.des;
    }

    public int getPosition() {
        return this.position;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isOpen() {
        return this.isOpen;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
