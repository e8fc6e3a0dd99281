/*
 * Applies the chosen filter on top of earlier ones to the image at the URI, off the main thread,
 * then shows the result. doInBackground loads the full image and records the new filter in the
 * caller's map unless the name is "none". It then runs every filter in the map as one GPUImage
 * filter group, in the map's order. onPostExecute hands the bitmap to the activity's preview and
 * then empties the Cache folder on external storage.
 */
package com.velvebex.curvetextonphoto.FilterModule.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.velvebex.curvetextonphoto.Activity.CurveTextOnPhotoActivity;
import com.velvebex.curvetextonphoto.FilterModule.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

/**
 * AsyncTask to apply filters on an image, then display the output image in the display ImageView
 */
@SuppressLint("StaticFieldLeak")
public class FilterApplyTask extends AsyncTask<Void, Void, Bitmap> {

    private CurveTextOnPhotoActivity activity;
    private String filterName;
    private GPUImageFilter filter;
    private Uri imageUri;
    private Context context;

    private ArrayList<GPUImageFilter> filterCollection;
    /**
     * Insertion-ordered and owned by the caller; entries added here stay in that same map object
     * for later tasks.
     */
    private LinkedHashMap<String, GPUImageFilter> filterMap;

    public FilterApplyTask(Context context, CurveTextOnPhotoActivity activity,
                           String filterName, GPUImageFilter filter, Uri imageUri, LinkedHashMap<String, GPUImageFilter> filterMap) {
        this.context = context;
        this.activity = activity;
        this.filterName = filterName;
        this.filter = filter;
        this.imageUri = imageUri;
        this.filterMap = filterMap;
    }

    @Override
    protected void onPreExecute() {
        // A new list for each run, created on the main thread before doInBackground fills it.
        filterCollection = new ArrayList<>();
    }

    // deletes all files in the external Cache directory
    private void clearCache() {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Cache");
        if (dir.exists() && dir.isDirectory()) {
            try {
                String[] children = dir.list();
                try {
                    for (String child : children) {
                        try {
                            new File(dir, child).delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showResult(bitmap);
    }

    protected Bitmap applyFilters(Void... voids) {
        Bitmap bitmap = BitmapUtils.loadBitmapFromUri(context, imageUri);
        GPUImage gpuImage = new GPUImage(context);
        // Putting an existing key replaces its filter but keeps its place. With A then B in the
        // map, applying a new A gives the order new A, B.
        if (!filterName.equals("none")) {
            try {
                filterMap.put(filterName, filter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        for (String key : filterMap.keySet()) {
            try {
                filterCollection.add(filterMap.get(key));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(filterCollection);
        gpuImage.setFilter(filterGroup);

        // The filter group runs on the loaded full-size bitmap, not on a scaled copy.
        bitmap = gpuImage.getBitmapWithFilterApplied(bitmap);
        return bitmap;
    }

    protected void showResult(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // The preview is set before the cache folder is cleared; both happen on the main thread.
        activity.setPreviewBitmap(bitmap);
        clearCache();
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return applyFilters(voids);
    }
}
