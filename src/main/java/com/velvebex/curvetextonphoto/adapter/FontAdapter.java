package com.velvebex.curvetextonphoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvebex.curvetextonphoto.util.AppUtils;

/**
 * The font list of the style panel: each name drawn in its own font from assets/fonts.
 */
public class FontAdapter extends ArrayAdapter<String> {
    public FontAdapter(Context context, String[] fontNames) {
        super(context, android.R.layout.simple_list_item_single_choice, fontNames);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(AppUtils.loadTypeface(getContext(), getItem(position)));
        return view;
    }
}
