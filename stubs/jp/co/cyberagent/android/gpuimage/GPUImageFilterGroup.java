package jp.co.cyberagent.android.gpuimage;

import java.util.List;

/**
 * Stand-in for GPUImage 1.x (see GPUImageFilter): the filters of the group, in the order they run.
 */
public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters;
    }
}
