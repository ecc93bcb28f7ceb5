/*
 * Converts pixel measures to calibrated ones by multiplying by the pixel width (squared for areas)
 * and back by dividing; frames become time through the frame interval.
 */
package iu.ducret.MicrobeJ;

import ij.measure.Calibration;

import java.io.Serializable;

/**
 * Pixel size, units and frame interval of an image: converts between pixels and calibrated units.
 */
public class ImCalibration implements Serializable {

    public final double pixelWidth, frameInterval;
    public final String unit, timeUnit;
    private static final long serialVersionUID = 1L;

    public ImCalibration() {
        this(1, "pixel", 1, "sec");
    }

    public ImCalibration(Calibration cal) {
        // Only pixelWidth is read, so areas assume square pixels; a frame interval of 0 or less
        // becomes 1, so getTime from this constructor does not turn every frame into 0.
        this(cal.pixelWidth, cal.getUnit(), cal.frameInterval > 0 ? cal.frameInterval : 1, cal.getTimeUnit());
    }

    public ImCalibration(double pixelWidth, String unit, double frameInterval, String timeUnit) {
        this.pixelWidth = pixelWidth;
        this.unit = unit;
        this.frameInterval = frameInterval;
        this.timeUnit = timeUnit;
    }

    public double getRawDistance(double distance) {
        return distance / pixelWidth;
    }

    public double getRawArea(double area) {
        return area / (pixelWidth * pixelWidth);
    }

    public double getDistance(double pixels) {
        return pixels * pixelWidth;
    }

    /**
     * With pixelWidth 0.1, 25 pixels give 0.25 square units, and getRawArea(0.25) returns 25.
     */
    public double getArea(double pixels) {
        return pixels * pixelWidth * pixelWidth;
    }

    public double getTime(double frames) {
        return frames * frameInterval;
    }
}
