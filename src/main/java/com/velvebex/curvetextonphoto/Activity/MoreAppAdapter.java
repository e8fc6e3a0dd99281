/*
 * Fills a RecyclerView with AppInfo entries, reusing CategoryAdapter's IconNameHolder, so both
 * grids share the R.layout.item_icon_name row. Each bind sets the icon and name of the entry at
 * that position, and attaches a click listener that opens the entry's link with an ACTION_VIEW
 * intent.
 */
package com.velvebex.curvetextonphoto.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velvebex.curvetextonphoto.R;
import com.velvebex.curvetextonphoto.adapter.CategoryAdapter.IconNameHolder;

import java.util.List;

/**
 * The grid of the More apps screen: icon and name of each app; a tap opens its store link.
 */
public class MoreAppAdapter extends RecyclerView.Adapter<IconNameHolder> {
    private final Context context;
    private final List<AppInfo> apps;

    public MoreAppAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public IconNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconNameHolder(LayoutInflater.from(context).inflate(R.layout.item_icon_name, parent, false));
    }

    @Override
    public void onBindViewHolder(IconNameHolder holder, int position) {
        // The entry is final so that the anonymous listener can capture it; a recycled holder gets
        // a new listener on each bind, which replaces the one for its old position.
        final AppInfo app = apps.get(position);
        holder.iconView.setImageResource(app.icon);
        holder.nameView.setText(app.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.link)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list, so an empty list gives an empty grid.
        return apps.size();
    }
}
