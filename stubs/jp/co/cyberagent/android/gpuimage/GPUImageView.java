package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for GPUImage 1.x's view (see GPUImageFilter): shows the bitmap it is given, and
 * saveToPictures writes it as a JPEG under Pictures/folderName/fileName, has the media scanner
 * add it, and calls the listener back on the main thread with the scanned Uri.
 */
public class GPUImageView extends ImageView {
    private Bitmap bitmap;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in keeps the size that its layout gives it. */
    public void setRatio(float ratio) {
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public void saveToPictures(String folderName, String fileName, final OnPictureSavedListener listener) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                folderName + "/" + fileName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        MediaScannerConnection.scanFile(getContext(), new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, final Uri uri) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onPictureSaved(uri);
                            }
                        });
                    }
                });
    }

    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }
}
