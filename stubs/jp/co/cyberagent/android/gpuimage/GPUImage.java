package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage 1.x (see GPUImageFilter): hands the bitmap on unchanged, as there is no
 * GPU renderer here.
 */
public class GPUImage {
    public GPUImage(Context context) {
    }

    /** Nothing renders here, so the filter is not kept; its settings stay on the filter itself. */
    public void setFilter(GPUImageFilter filter) {
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap;
    }
}
