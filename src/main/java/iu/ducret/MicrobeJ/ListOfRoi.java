package iu.ducret.MicrobeJ;

import ij.gui.Overlay;
import ij.gui.PointRoi;
import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.process.FloatPolygon;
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
            // A null overlay gives an empty list.
            for (Roi roi : overlay.toArray()) add(roi);
        }
    }

    public static Roi[] getRoi(ImageProcessor ip, int position, int dx, int dy, double scale, boolean edges) {
        return getRoi(ip, position, dx, dy, scale, edges, false);
    }

    /**
     * The outlines of the objects (non-zero pixels) of a mask, divided by scale and moved by (dx,
     * dy), with their position set. edges: objects touching the border of the mask are left
     * out. smooth: each outline is smoothed over its neighbouring points (DoublePolygon.smooth(1)).
     */
    public static Roi[] getRoi(ImageProcessor ip, int position, int dx, int dy, double scale, boolean edges, boolean smooth) {
        ArrayList<Roi> list = new ArrayList<Roi>();
        for (Roi roi : new ImProcessor(ip).getRois()) {
            Rectangle r = roi.getBounds();
            // Traced outlines lie on pixel corners, so an object touching an edge has bounds
            // starting at 0 or ending at width or height.
            if (edges && (r.x == 0 || r.y == 0 || r.x + r.width == ip.getWidth() || r.y + r.height == ip.getHeight())) continue;
            if (smooth) {
                DoublePolygon polygon = new DoublePolygon(roi);
                // Smoothing happens in mask pixels, before the scaling.
                polygon.smooth(1);
                roi = polygon.getRoi();
            }
            // Point x becomes x / scale + dx, so (dx, dy) is in output units. For example, scale
            // 2, dx 10 and x 40 give 30.
            roi = transform(roi, dx * scale, dy * scale, 1 / scale);
            roi.setPosition(position);
            list.add(roi);
        }
        return list.toArray(new Roi[0]);
    }

    /**
     * The roi in a segmentation's frame: (x - bounds.x + offsetX) * scale.
     */
    public static Roi getScaledRoi(Roi roi, Rectangle bounds, int offsetX, int offsetY, double scale) {
        // For example, bounds.x 100, offsetX 5, scale 2 and x 110 give (110 − 100 + 5) · 2 = 30.
        return transform(roi, offsetX - bounds.x, offsetY - bounds.y, scale);
    }

    /**
     * A copy of the roi whose points (x, y) become ((x + dx) * scale, (y + dy) * scale): a point
     * roi stays a point roi, an area a polygon, a line a polyline.
     */
    static Roi transform(Roi roi, double dx, double dy, double scale) {
        FloatPolygon fp = roi.getFloatPolygon(), t = new FloatPolygon();
        for (int i = 0; i < fp.npoints; i++) t.addPoint((fp.xpoints[i] + dx) * scale, (fp.ypoints[i] + dy) * scale);
        // Shapes such as ovals become polygons of their outline points; a straight line becomes a
        // two-point polyline.
        return roi instanceof PointRoi ? new PointRoi(t) : new PolygonRoi(t, roi.isArea() ? Roi.POLYGON : Roi.POLYLINE);
    }

    public static void copyOverlay(Overlay target, Overlay source) {
        if (target != null && source != null) {
            // The same roi objects are added, unlike copyOverlayPosition, which adds clones.
            for (Roi roi : source.toArray()) target.add(roi);
        }
    }

    /**
     * Copies of the source's rois, moved to one slice.
     */
    public static void copyOverlayPosition(Overlay target, Overlay source, int position) {
        // Unlike copyOverlay, both overlays must be non-null here.
        for (Roi roi : source.toArray()) {
            // Cloned, so the source rois keep their own position.
            Roi copy = (Roi) roi.clone();
            copy.setPosition(position);
            target.add(copy);
        }
    }
}
