/*
 * Shows PhotoItem entries as square cells, each decoded from its file path at reduced size. The
 * selection flag is set from outside and read only inside getView, so marks change only when the
 * grid asks for its views again.
 */
package com.velvebex.curvetextonphoto.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velvebex.curvetextonphoto.R;

import java.util.ArrayList;

/**
 * The My Album grid: each saved image, in square cells a third of the screen wide; in selection
 * mode the selected ones are marked.
 */
public class GalleryAdapter extends ArrayAdapter<PhotoItem> {
    private final int cellSize;
    private boolean selectionMode;

    public GalleryAdapter(Context context, ArrayList<PhotoItem> items, Activity activity) {
        super(context, R.layout.item_gallery, items);
        // Integer division of the screen width in pixels: 1080 gives 360-pixel cells, 1000 gives
        // 333.
        cellSize = activity.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_gallery, parent, false);
        // Set on every call, so a recycled view also keeps the square size.
        view.setLayoutParams(new ViewGroup.LayoutParams(cellSize, cellSize));
        PhotoItem item = getItem(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 keeps one pixel in four along each side: a 4000x3000 photo decodes to
        // 1000x750, a sixteenth of the memory.
        options.inSampleSize = 4;
        ((ImageView) view.findViewById(R.id.imv_photo)).setImageBitmap(BitmapFactory.decodeFile(item.getPath(), options));
        // The mark needs both selection mode and a selected item, so leaving selection mode hides
        // every mark even if items are still flagged.
        view.findViewById(R.id.imv_selected).setVisibility(selectionMode && item.isSelected() ? View.VISIBLE : View.GONE);
        return view;
    }
}
