/*
 * Shows each Integer of the array as a drawable resource in R.layout.item_image, whose root is
 * cast to ImageView. A recycled convertView is reused as it is, with only its image replaced.
 */
package com.velvebex.curvetextonphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velvebex.curvetextonphoto.R;

/**
 * The shape grid: the icon of each shape that a shaped text can follow.
 */
public class ShapeAdapter extends ArrayAdapter<Integer> {
    public ShapeAdapter(Context context, Integer[] icons) {
        super(context, R.layout.item_image, icons);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_image, parent, false));
        // The Integer is unboxed to the resource id.
        view.setImageResource(getItem(position));
        return view;
    }
}
