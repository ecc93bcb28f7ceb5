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

    /**
     * The length unit in short: "p" for uncalibrated pixels, "\u00b5m" for microns.
     */
    public String getShortLengthUnit() {
        String unit = getCalibration().getUnit();
        return unit.startsWith("pixel") ? "p" : unit.startsWith("micron") || unit.equals("um") ? "\u00b5m" : unit;
    }

    public String getTimeUnit() {
        return getCalibration().getTimeUnit();
    }

    public static void setLut(ImagePlus imp, String name) {
        throw new UnsupportedOperationException();
    }

    public static ImagePlus getHyperStack(String title, ImagePlus[] channels, boolean composite) {
        throw new UnsupportedOperationException();
    }
}
