package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GPUImage 1.x (see GPUImageFilter): reads the control points of a Photoshop .acv
 * curve file (big-endian shorts: version, curve count, then for each curve its point count and
 * each point as output, input in 0..255), composite curve first, then red, green and blue.
 */
public class GPUImageToneCurveFilter extends GPUImageFilter {
    private final List<PointF[]> curves = new ArrayList<>();

    public void setFromCurveFileInputStream(InputStream input) {
        try (DataInputStream in = new DataInputStream(input)) {
            in.readShort();
            int count = in.readShort();
            curves.clear();
            for (int i = 0; i < count; i++) {
                PointF[] points = new PointF[in.readShort()];
                for (int p = 0; p < points.length; p++) {
                    float output = in.readShort();
                    points[p] = new PointF(in.readShort() / 255f, output / 255f);
                }
                curves.add(points);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
