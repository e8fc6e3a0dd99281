/*
 * Callback that receives a tapped item's view and its adapter position, as delivered by
 * RecyclerItemClickListener.
 */
package com.velvebex.curvetextonphoto.util;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View childView, int position);
}
