/*
 * Binds two parallel arrays, icon resources and names, to rows of R.layout.item_icon_name.
 * IconNameHolder finds the image and text views once, when the row is created, so binding only
 * sets their contents; MoreAppAdapter reuses the same holder.
 */
package com.velvebex.curvetextonphoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvebex.curvetextonphoto.R;

/**
 * The sticker categories: icon and name of each. Taps are handled by the RecyclerView's
 * RecyclerItemClickListener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.IconNameHolder> {
    private final Context context;
    private final int[] icons;
    private final String[] names;

    public CategoryAdapter(Context context, int[] icons, String[] names) {
        this.context = context;
        this.icons = icons;
        this.names = names;
    }

    /** A row of R.layout.item_icon_name. */
    public static class IconNameHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;

        public IconNameHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.imv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public IconNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconNameHolder(LayoutInflater.from(context).inflate(R.layout.item_icon_name, parent, false));
    }

    @Override
    public void onBindViewHolder(IconNameHolder holder, int position) {
        // Position indexes both arrays, so icons must be at least as long as names; with 5 names
        // and 4 icons, binding position 4 throws ArrayIndexOutOfBoundsException.
        holder.iconView.setImageResource(icons[position]);
        holder.nameView.setText(names[position]);
    }

    @Override
    public int getItemCount() {
        // The count comes from names alone, and an empty names array gives no rows.
        return names.length;
    }
}
