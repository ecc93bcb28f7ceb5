package iu.ducret.MicrobeJ;

import ij.process.ImageProcessor;

/**
 * Image statistics.
 */
public class ImStatistics {

    public static Statistics getBackgroundStatistics(ImageProcessor ip, boolean dark, String method) {
        throw new UnsupportedOperationException();
    }
}
