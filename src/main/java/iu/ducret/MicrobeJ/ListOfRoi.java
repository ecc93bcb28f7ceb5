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
        if (overlay != null) {
            for (Roi roi : overlay.toArray()) add(roi);
        }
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
        if (target != null && source != null) {
            for (Roi roi : source.toArray()) target.add(roi);
        }
    }

    /**
     * Copies of the source's rois, moved to one slice.
     */
    public static void copyOverlayPosition(Overlay target, Overlay source, int position) {
        for (Roi roi : source.toArray()) {
            Roi copy = (Roi) roi.clone();
            copy.setPosition(position);
            target.add(copy);
        }
    }
}
