/*
 * Shows each file name of the list as a bitmap that AppUtils.loadAssetBitmap loads from the folder
 * given at construction. The bitmap is loaded again on every getView call, with no cache in this
 * class.
 */
package com.velvebex.curvetextonphoto.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velvebex.curvetextonphoto.R;
import com.velvebex.curvetextonphoto.util.AppUtils;

import java.util.ArrayList;

/**
 * The sticker grid: the images of one folder of assets.
 */
public class StickerAdapter extends ArrayAdapter<String> {
    private final String folder;

    public StickerAdapter(Context context, String folder, ArrayList<String> fileNames) {
        super(context, R.layout.item_image, fileNames);
        this.folder = folder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_image, parent, false));
        // The context is cast to Activity, so the adapter must be built with an Activity; any
        // other context throws ClassCastException at the first row.
        view.setImageBitmap(AppUtils.loadAssetBitmap((Activity) getContext(), folder, getItem(position)));
        return view;
    }
}
