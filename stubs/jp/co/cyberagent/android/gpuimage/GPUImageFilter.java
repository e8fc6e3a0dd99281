package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage 1.x, a GPU renderer (the served 2.x moved its classes, and no machine here
 * has OpenGL): a filter only holds its settings, and rendering hands the bitmap on unchanged.
 */
public class GPUImageFilter {
}
