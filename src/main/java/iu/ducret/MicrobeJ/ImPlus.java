package iu.ducret.MicrobeJ;

import ij.CompositeImage;
import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.plugin.LutLoader;
import ij.process.LUT;
import ij.process.ImageProcessor;

import java.awt.image.IndexColorModel;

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
        // "pixel" and "pixels" become "p", and "micron", "microns" and "um" become µm. Any other
        // unit is returned unchanged.
        return unit.startsWith("pixel") ? "p" : unit.startsWith("micron") || unit.equals("um") ? "\u00b5m" : unit;
    }

    public String getTimeUnit() {
        return getCalibration().getTimeUnit();
    }

    /**
     * Applies ImageJ's lookup table of that name; a name it does not know ("*none*") leaves the
     * image as it is.
     */
    public static void setLut(ImagePlus imp, String name) {
        // A null or empty name is never looked up.
        IndexColorModel cm = name != null && !name.isEmpty() ? LutLoader.getLut(name) : null;
        if (imp != null && cm != null) {
            // The current display range is kept, so the new lookup table does not reset the
            // contrast.
            imp.setLut(new LUT(cm, imp.getDisplayRangeMin(), imp.getDisplayRangeMax()));
        }
    }

    /**
     * One hyperstack of the channels' stacks, which have the same size and slice count.
     */
    public static ImagePlus getHyperStack(String title, ImagePlus[] channels, boolean composite) {
        // The size and slice count come from the first channel, so every channel needs at least n
        // slices.
        int n = channels[0].getStackSize();
        ImageStack stack = new ImageStack(channels[0].getWidth(), channels[0].getHeight());
        // Channels vary fastest (c1 z1, c2 z1, c1 z2 …), the order setDimensions expects.
        for (int i = 1; i <= n; i++) {
            for (ImagePlus channel : channels) {
                stack.addSlice(channel.getStack().getSliceLabel(i), channel.getStack().getProcessor(i));
            }
        }
        ImagePlus imp = new ImagePlus(title, stack);
        // The dimensions are channels by n slices by one frame.
        imp.setDimensions(channels.length, n, 1);
        // COMPOSITE mode shows the channels overlaid.
        return composite ? new CompositeImage(imp, IJ.COMPOSITE) : imp;
    }
}
