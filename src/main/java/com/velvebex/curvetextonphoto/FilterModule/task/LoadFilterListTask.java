/*
 * Builds a small preview of each filter for the list, off the main thread. loadFilters loads the
 * image once and scales it to a 128 bound. For each item it then reads the item's tone curve file
 * from assets, applies it with a fresh GPUImage, and stores the asset path and the result on the
 * item. onPostExecute passes the list to the activity's setupFilters.
 */
package com.velvebex.curvetextonphoto.FilterModule.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.velvebex.curvetextonphoto.Activity.CurveTextOnPhotoActivity;
import com.velvebex.curvetextonphoto.FilterModule.model.FilterItem;
import com.velvebex.curvetextonphoto.FilterModule.utils.BitmapUtils;

import java.io.IOException;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

/**
 * AsyncTask that loads each FilterItem's .acv curve from assets into a GPUImageToneCurveFilter
 * and creates a scaled, filtered thumbnail of the image for each FilterItem
 */

public class LoadFilterListTask extends AsyncTask<Void, Void, List<FilterItem>> {

    private Context context;
    private Activity activity;
    private List<FilterItem> filters;
    private Uri imageUri;
    private Bitmap sourceBitmap;

    public LoadFilterListTask(Context context, Activity activity, Uri imageUri, List<FilterItem> filters) {
        this.context = context;
        this.activity = activity;
        this.imageUri = imageUri;
        this.filters = filters;
    }

    @Override
    protected void onPreExecute() {

    }

    protected List<FilterItem> loadFilters(Void... voids) {
        sourceBitmap = BitmapUtils.loadBitmapFromUri(context, imageUri);
        // An unreadable image makes no thumbnails, as a missing curve file does below.
        if (sourceBitmap == null) {
            return null;
        }
        // Scaling once before the loop keeps each filter pass on a small bitmap. A 128 by 128
        // bound takes the else branch of scaleBitmap, so the width becomes 128 and the height
        // follows the aspect ratio.
        Bitmap scaledBitmap = BitmapUtils.scaleBitmap(sourceBitmap, 128, 128);

        try {
            for (int i = 0; i < filters.size(); i++) {

                FilterItem item = filters.get(i);
                GPUImage gpuImage = new GPUImage(context);
                GPUImageToneCurveFilter curveFilter = new GPUImageToneCurveFilter();
                // An item with FilterId X reads filters/X.acv from the assets.
                String path = "filters/" + item.getFilterId() + ".acv";
                curveFilter.setFromCurveFileInputStream(context.getAssets().open(path));
                gpuImage.setFilter(curveFilter);
                Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(scaledBitmap);
                item.setPath(path);
                item.setBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return filters;
    }
    @Override
    protected void onPostExecute(List<FilterItem> filters) {
        deliverFilters(filters);
    }

    protected void deliverFilters(List<FilterItem> filters) {
        ((CurveTextOnPhotoActivity) activity).setupFilters(this.filters);
    }

    @Override
    protected List<FilterItem> doInBackground(Void... voids) {
        return loadFilters(voids);
    }
}
