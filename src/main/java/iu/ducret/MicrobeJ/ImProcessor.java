package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.io.Serializable;

/**
 * A processor with the outlines of its foreground.
 */
public class ImProcessor implements Serializable {

    private static final long serialVersionUID = 1L;

    public ImProcessor(ImageProcessor ip) {
        throw new UnsupportedOperationException();
    }

    public ImageProcessor getProcessor() {
        throw new UnsupportedOperationException();
    }

    public void setRoi() {
        throw new UnsupportedOperationException();
    }

    public Roi[] getRois() {
        throw new UnsupportedOperationException();
    }

    public int getRoiCount() {
        throw new UnsupportedOperationException();
    }

    public static ImageProcessor applyVoronoi(ImageProcessor depthMap, ImageProcessor mask) {
        throw new UnsupportedOperationException();
    }

    public static ImageProcessor applyTreatment(ImageProcessor ip, Roi roi, String command) {
        throw new UnsupportedOperationException();
    }

    public static void fillHoles(ImageProcessor ip, int foreground, int background) {
        throw new UnsupportedOperationException();
    }

    public static boolean isBinary(ImageProcessor ip) {
        throw new UnsupportedOperationException();
    }

    public static boolean isDarkBackground(ImageProcessor ip, Parameter param) {
        throw new UnsupportedOperationException();
    }

    public static ImageProcessor crop(ImageProcessor ip, int mode, int height, int finalHeight) {
        throw new UnsupportedOperationException();
    }

    public static ImageProcessor getNewProcessor(ImageProcessor ip, int width, int height) {
        throw new UnsupportedOperationException();
    }
}
