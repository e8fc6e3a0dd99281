/*
 * Gson target for a JSON object whose Filter array becomes a list of FilterItem. The list starts
 * empty, so a response without that key yields an empty list.
 */
package com.velvebex.curvetextonphoto.FilterModule.response;

import com.velvebex.curvetextonphoto.FilterModule.model.FilterItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON data wrapper holding the list of filters
 */
public class FilterResponse {

    @SerializedName("Filter")
    private List<FilterItem> filters = new ArrayList<>();

    public List<FilterItem> getFilters() {
        return filters;
    }
}
