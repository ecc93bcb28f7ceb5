package iu.ducret.MicrobeJ;

import ij.process.AutoThresholder;
import ij.process.ImageProcessor;

import java.util.Arrays;

/**
 * Image statistics.
 */
public class ImStatistics {

    /**
     * Statistics of the background: the pixels on the background's side of ImageJ's auto-threshold
     * of that name (below it on a dark background, above it on a light one).
     */
    public static Statistics getBackgroundStatistics(ImageProcessor ip, boolean dark, String method) {
        // This works on a copy without roi, so the threshold covers the whole image and ip's
        // threshold is untouched.
        ImageProcessor p = ip.duplicate();
        p.resetRoi();
        // valueOf throws IllegalArgumentException for a name that is not an AutoThresholder
        // method.
        p.setAutoThreshold(AutoThresholder.Method.valueOf(method), dark, ImageProcessor.NO_LUT_UPDATE);
        double lower = p.getMinThreshold(), upper = p.getMaxThreshold();
        double[] values = new double[p.getPixelCount()];
        int n = 0;
        for (int i = 0; i < values.length; i++) {
            double v = p.getf(i);
            // Values inside [lower, upper] are the thresholded foreground. Only those outside are
            // kept.
            if (v < lower || v > upper) values[n++] = v;
        }
        return new Statistics(Arrays.copyOf(values, n));
    }
}
