/*
 * Loads the image at a URI off the main thread, then sets it as the activity's preview and empties
 * the Cache folder on external storage.
 */
package com.velvebex.curvetextonphoto.FilterModule.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.velvebex.curvetextonphoto.Activity.CurveTextOnPhotoActivity;
import com.velvebex.curvetextonphoto.FilterModule.utils.BitmapUtils;

import java.io.File;

/**
 * AsyncTask to load image by URI
 */

public class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {

    private Context context;
    private Uri imageUri;
    private CurveTextOnPhotoActivity activity;

    /**
     * The context is used to read the URI; the activity receives the result.
     */
    public LoadImageTask(Context context, CurveTextOnPhotoActivity activity, Uri imageUri) {
        this.context = context;
        this.activity = activity;
        this.imageUri = imageUri;
    }

    @Override
    protected void onPreExecute() {

    }

    /**
     * Returns null when the URI cannot be read, and setPreviewBitmap then leaves the preview as
     * it is.
     */
    protected Bitmap loadBitmap(Void... voids) {
        return BitmapUtils.loadBitmapFromUri(context, imageUri);
    }

    /**
     * Deletes each entry directly inside the Cache folder; a failed delete is logged and the loop
     * moves on to the next entry.
     */
    private void clearCache() {

        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Cache");
        if (dir.exists() && dir.isDirectory()) {
            try {
                String[] children = dir.list();
                // File.list returns null when the folder cannot be read, and a null array would
                // throw in the for loop.
                if (children != null) {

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

    protected void showResult(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // The preview is updated before the cache is cleared; both run on the main thread after
        // doInBackground returns.
        activity.setPreviewBitmap(bitmap);
        clearCache();

    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return loadBitmap(voids);
    }
}
