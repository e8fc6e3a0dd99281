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
 * Captures a view's drawing cache on the UI thread, writes it as a JPEG under Pictures in the
 * background, then reports the scanned Uri.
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
        File imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                folderName + "/" + fileName);
        try {
            imageFile.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(imageFile);
            try {
                image.compress(Bitmap.CompressFormat.JPEG, 90, fos); //100 is the best quality possible
                fos.flush();
            } finally {
                fos.close();
            }

            // Scanning adds the file to the media store and supplies the Uri that the listener
            // receives.
            MediaScannerConnection.scanFile(context, new String[]{imageFile.toString()}, null,
                    new MediaScanListener());
        } catch (IOException e) {
            // On a write error no scan runs, so the listener is never called.
            e.printStackTrace();
        }
    }

    /**
     * Draws the view on the calling UI thread, then saves a copy of that drawing in the
     * background, so no view is drawn off the UI thread.
     */
    public void captureAndSave(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        execute(v.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false));
    }

    @Override
    protected Object doInBackground(Object[] params) {
        saveBitmap(folderName, fileName, (Bitmap) params[0]);
        return null;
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
