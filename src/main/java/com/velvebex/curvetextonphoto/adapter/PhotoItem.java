package com.velvebex.curvetextonphoto.adapter;

/**
 * A saved image of My Album: its file path, and whether it is selected for deletion.
 */
public class PhotoItem {
    private String path;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
