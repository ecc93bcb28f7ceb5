/*
 * Holds a point whose public coordinates can be changed after construction.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * A point in double precision.
 */
public class FloatPoint implements Serializable {

    public double x, y;
    private static final long serialVersionUID = 1L;

    public FloatPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Euclidean distance to (x, y); (0, 0) to (3, 4) gives 5.
     */
    public double getDist(double x, double y) {
        return Math.hypot(x - this.x, y - this.y);
    }
}
