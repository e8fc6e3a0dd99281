package com.velvebex.curvetextonphoto.export;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Captures a view's drawing cache in the background, writes it as a JPEG under Pictures, then
 * reports the scanned Uri.
 */
public class ImageExportTask extends AsyncTask {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private String fileName;
    private String folderName;
    /**
     * Bound to the looper of the thread that constructs the task; the listener callback is posted
     * there.
     */
    private Handler handler = new Handler();
    private OnImageSavedListener listener;

    public ImageExportTask(Context context, String folderName, String fileName, OnImageSavedListener listener) {
        this.fileName = fileName;
        this.folderName = folderName;
        this.listener = listener;
        this.context = context;
    }

    private void saveBitmap(String folderName, String fileName, Bitmap image) {
        // The target is Pictures/folderName/fileName, and the parent folders are created when
        // absent.
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                folderName + "/" + fileName);
        try {
            appDir.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(appDir);
            image.compress(Bitmap.CompressFormat.JPEG, 90, fos); //100 is the best quality possible
            fos.flush();
            fos.close();

            // Scanning adds the file to the media store and supplies the Uri that the listener
            // receives.
            MediaScannerConnection.scanFile(context, new String[]{appDir.toString()}, null,
                    new MediaScanListener());
        } catch (IOException e) {
            // On a write error no scan runs, so the listener is never called.
            e.printStackTrace();
        }
    }

    protected Void captureAndSave(View... params) {
        // Only the first view is captured; any further params are ignored.
        View v = params[0];
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        saveBitmap(folderName, fileName, v.getDrawingCache());
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return captureAndSave((View[])params);
    }

    public interface OnImageSavedListener {
        void onImageSaved(Uri uri);
    }

    class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(final String path, final Uri uri) {
            Log.d("ddt", "path saved: " + path);
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onImageSaved(uri);
                    }
                });
            }
        }
    }
}
