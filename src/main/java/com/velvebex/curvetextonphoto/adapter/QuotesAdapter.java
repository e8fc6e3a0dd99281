package com.velvebex.curvetextonphoto.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The stock quotes of the quotes screen, one row each.
 */
public class QuotesAdapter extends ArrayAdapter<String> {
    public QuotesAdapter(Context context, String[] quotes) {
        super(context, android.R.layout.simple_list_item_1, quotes);
    }
}
