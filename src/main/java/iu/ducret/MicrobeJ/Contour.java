package iu.ducret.MicrobeJ;

import ij.gui.PointRoi;
import ij.gui.Roi;

import java.io.Serializable;

/**
 * A particle outline with its position (slice index) and calibration. A contour made from one
 * point is that point (a PointRoi).
 */
public class Contour implements Serializable {

    public final Roi roi;
    public final int position;
    public final ImCalibration calibration;
    private static final long serialVersionUID = 1L;

    public Contour(Roi roi, int position, ImCalibration calibration) {
        this.roi = roi;
        this.position = position;
        this.calibration = calibration;
    }

    public Contour(double x, double y, int position, ImCalibration calibration) {
        // A PointRoi is not an area.
        this(new PointRoi(x, y), position, calibration);
    }

    /**
     * The centre of the outline: its centroid, or the point itself.
     */
    public FloatPoint getCenter() {
        // For a point roi this takes the mean of its single point, which is the point itself.
        return new DoublePolygon(roi).getCentroid();
    }
}
