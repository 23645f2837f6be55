package com.galtalin.renyi.model;

/**
 * One cell of the home-tab grid: its picture and its name. Built locally, not parsed.
 */
public class CommunionFragImageBean {
    private int imageId;
    private String name;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
