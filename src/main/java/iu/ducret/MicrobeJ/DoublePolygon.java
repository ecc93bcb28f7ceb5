package iu.ducret.MicrobeJ;

import ij.gui.Roi;

import java.io.Serializable;

/**
 * A polygon in double precision.
 */
public class DoublePolygon implements Serializable {

    public int npoints;
    public double[] xpoints, ypoints;
    private static final long serialVersionUID = 1L;

    public DoublePolygon(Roi roi) {
        throw new UnsupportedOperationException();
    }

    public double getArea() {
        throw new UnsupportedOperationException();
    }

    public double getPerimeter() {
        throw new UnsupportedOperationException();
    }

    public double getCircularity() {
        throw new UnsupportedOperationException();
    }

    public FloatPoint getCentroid() {
        throw new UnsupportedOperationException();
    }

    public void smooth(int n) {
        throw new UnsupportedOperationException();
    }

    public boolean contains(double x, double y) {
        throw new UnsupportedOperationException();
    }

    public DoublePolygon extend(int n) {
        throw new UnsupportedOperationException();
    }

    public double[] getProjectionOrthogonal(double x, double y) {
        throw new UnsupportedOperationException();
    }

    public Roi getRoi() {
        throw new UnsupportedOperationException();
    }
}
