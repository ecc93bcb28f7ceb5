package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ImageProcessor;

/**
 * A spot.
 */
public class Maxima extends Particle {

    private static final long serialVersionUID = 1L;

    public Maxima(Particle particle) {
        super(null, null, 0);
        throw new UnsupportedOperationException();
    }

    public Maxima(String name, Contour contour, Parameter param) {
        super(null, null, 0);
        throw new UnsupportedOperationException();
    }

    public Maxima(String name, double x, double y, int position, ImCalibration calibration, Parameter param) {
        super(null, null, 0);
        throw new UnsupportedOperationException();
    }

    public Maxima(String name, Roi roi, int position, ImCalibration calibration, Parameter param) {
        super(null, null, 0);
        throw new UnsupportedOperationException();
    }

    public void setPosition(int slice, int frame) {
        throw new UnsupportedOperationException();
    }

    public void setIntensity(double intensity) {
        throw new UnsupportedOperationException();
    }

    public void setCategory(int category, ShapeFilter filter) {
        throw new UnsupportedOperationException();
    }

    public void updateBoundary(ImageProcessor ip, int mode, double maxArea, double zScore, Statistics background, boolean margin) {
        throw new UnsupportedOperationException();
    }

    public void setSubPixelResolution(ImageProcessor ip, int method, int iteration, double radius, double threshold) {
        throw new UnsupportedOperationException();
    }
}
