package iu.ducret.MicrobeJ;

import ij.ImagePlus;
import ij.process.ImageProcessor;

/**
 * An ImagePlus with its units.
 */
public class ImPlus extends ImagePlus {

    public ImPlus(String title, ImageProcessor ip) {
        super(title, ip);
    }

    public String getShortLengthUnit() {
        throw new UnsupportedOperationException();
    }

    public String getTimeUnit() {
        throw new UnsupportedOperationException();
    }

    public static void setLut(ImagePlus imp, String name) {
        throw new UnsupportedOperationException();
    }

    public static ImagePlus getHyperStack(String title, ImagePlus[] channels, boolean composite) {
        throw new UnsupportedOperationException();
    }
}
