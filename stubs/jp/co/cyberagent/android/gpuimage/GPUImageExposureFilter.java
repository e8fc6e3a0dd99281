package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage 1.x (see GPUImageFilter): holds the exposure that the filter would apply.
 */
public class GPUImageExposureFilter extends GPUImageFilter {
    private float exposure;

    public GPUImageExposureFilter(float exposure) {
        this.exposure = exposure;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }
}
