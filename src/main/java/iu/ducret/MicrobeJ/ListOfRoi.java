package iu.ducret.MicrobeJ;

import ij.gui.Overlay;
import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * A serializable list of rois.
 */
public class ListOfRoi extends ArrayList<Roi> {

    private static final long serialVersionUID = 1L;

    public ListOfRoi(Overlay overlay) {
        throw new UnsupportedOperationException();
    }

    public static Roi[] getRoi(ImageProcessor ip, int position, int dx, int dy, double scale, boolean edges) {
        throw new UnsupportedOperationException();
    }

    public static Roi[] getRoi(ImageProcessor ip, int position, int dx, int dy, double scale, boolean edges, boolean smooth) {
        throw new UnsupportedOperationException();
    }

    public static Roi getScaledRoi(Roi roi, Rectangle bounds, int offsetX, int offsetY, double scale) {
        throw new UnsupportedOperationException();
    }

    public static void copyOverlay(Overlay target, Overlay source) {
        throw new UnsupportedOperationException();
    }

    public static void copyOverlayPosition(Overlay target, Overlay source, int position) {
        throw new UnsupportedOperationException();
    }
}
