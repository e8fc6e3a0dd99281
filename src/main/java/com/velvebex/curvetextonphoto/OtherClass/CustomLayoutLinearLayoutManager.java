package com.velvebex.curvetextonphoto.OtherClass;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The layout manager of the sticker categories row.
 */
public class CustomLayoutLinearLayoutManager extends LinearLayoutManager {
    public CustomLayoutLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
