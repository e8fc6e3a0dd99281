package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage 1.x (see GPUImageFilter): holds the contrast that the filter would apply.
 */
public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
