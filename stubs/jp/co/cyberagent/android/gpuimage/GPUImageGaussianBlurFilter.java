package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage 1.x (see GPUImageFilter): holds the blurSize that the filter would apply.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private float blurSize;

    public GPUImageGaussianBlurFilter(float blurSize) {
        this.blurSize = blurSize;
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }
}
