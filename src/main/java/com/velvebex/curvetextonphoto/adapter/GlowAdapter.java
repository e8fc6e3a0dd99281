package com.velvebex.curvetextonphoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvebex.curvetextonphoto.util.TextOptions;

/**
 * The glow list of the style panel: each name with its glow, TextOptions.colors at the same
 * position.
 */
public class GlowAdapter extends ArrayAdapter<String> {
    public GlowAdapter(Context context, String[] colorNames) {
        super(context, android.R.layout.simple_list_item_single_choice, colorNames);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setShadowLayer(15, 0, 0, TextOptions.colors[position]);
        return view;
    }
}
