/*
 * Holds one filter. Gson fills the id and name from the FilterId and FilterName keys, while the
 * path, thumbnail bitmap and selected flag are set in code after parsing.
 */
package com.velvebex.curvetextonphoto.FilterModule.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

/**
 * Data Object of each individual Filter
 */
public class FilterItem {

    @SerializedName("FilterId")
    private String filterId;

    @SerializedName("FilterName")
    private String filterName;

    private String path;

    private Bitmap bitmap;

    /**
     * Starts false; the adapter shows an item as active only when this is true.
     */
    private boolean selected = false;

    public String getFilterName() {
        return filterName;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getFilterId() {
        return filterId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isSelected() {
        return selected;
    }
}
