/*
 * Shows one row per filter item, each with a thumbnail and name, in a RecyclerView.
 * onCreateViewHolder inflates a row and wraps it in a FilterViewHolder. onBindViewHolder casts the
 * holder back, and bindFilterView fills it from the item at that position, styling it by the
 * item's selected flag. A tap on the thumbnail passes the item to the hosting activity's
 * applyFilter.
 */
package com.velvebex.curvetextonphoto.FilterModule.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvebex.curvetextonphoto.Activity.CurveTextOnPhotoActivity;
import com.velvebex.curvetextonphoto.FilterModule.model.FilterItem;
import com.velvebex.curvetextonphoto.R;

import java.util.List;

/**
 * Adapter for RecyclerView to display list of Filters
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for colour lookups and, on a tap, cast to CurveTextOnPhotoActivity, so it must be that
     * activity type.
     */
    private Activity activity;
    /**
     * Held by reference, so the row count and the bound items follow whatever this list holds when
     * the RecyclerView asks.
     */
    private List<FilterItem> filters;

    public FilterAdapter(Activity activity, List<FilterItem> filters) {
        this.activity = activity;
        this.filters = filters;
    }



    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView backgroundView;

        public FilterViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            backgroundView = (ImageView) itemView.findViewById(R.id.imgv_background);
        }
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public FilterViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout parameters.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.neev_filter_item_view, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FilterViewHolder rows.
        bindFilterView((FilterViewHolder) holder, position);
    }


    public void bindFilterView(FilterViewHolder holder, int position) {
        final FilterItem item = this.filters.get(position);

        // Both branches set the activated state and the colour, because a recycled row keeps the
        // values from the item it showed before.
        if (item.isSelected()) {
            holder.backgroundView.setActivated(true);
            holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.text_color_active));
        } else {
            holder.backgroundView.setActivated(false);
            holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.text_color_deactive));
        }
        holder.titleView.setText(item.getFilterName());
        holder.backgroundView.setImageBitmap(item.getBitmap());
        holder.backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CurveTextOnPhotoActivity) activity).applyFilter(item);
            }
        });
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }
}
