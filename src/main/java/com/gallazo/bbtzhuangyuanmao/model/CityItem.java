package com.gallazo.bbtzhuangyuanmao.model;

/**
 * One row of the city list: the initial letter of its group, the city name, and whether the row
 * starts its group and so shows the letter.
 */
public class CityItem {

    private String tag;
    private String name;
    private boolean tagVisible;

    public CityItem(String tag, String name, boolean tagVisible) {
        this.tag = tag;
        this.name = name;
        this.tagVisible = tagVisible;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public boolean isTagVisible() {
        return tagVisible;
    }
}
