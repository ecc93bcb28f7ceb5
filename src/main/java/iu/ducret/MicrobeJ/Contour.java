package iu.ducret.MicrobeJ;

import ij.gui.Roi;

import java.io.Serializable;

/**
 * A particle outline with its position and calibration.
 */
public class Contour implements Serializable {

    private static final long serialVersionUID = 1L;

    public Contour(Roi roi, int position, ImCalibration calibration) {
        throw new UnsupportedOperationException();
    }

    public Contour(double x, double y, int position, ImCalibration calibration) {
        throw new UnsupportedOperationException();
    }
}
