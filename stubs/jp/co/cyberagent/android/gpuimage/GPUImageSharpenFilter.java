package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage 1.x (see GPUImageFilter): holds the sharpness that the filter would apply.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {
    private float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }
}
