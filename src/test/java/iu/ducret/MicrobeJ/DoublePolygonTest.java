/*
 * Checks DoublePolygon built from axis-aligned ImageJ rectangles: area, perimeter, circularity and
 * centroid of a square, and getProjectionOrthogonal, whose result holds the projected point in [0]
 * and [1] and the distance in [3].
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.*;

import ij.gui.Roi;

import org.junit.Test;

public class DoublePolygonTest {

    @Test
    public void squareMeasures() {
        DoublePolygon square = new DoublePolygon(new Roi(2, 3, 4, 4));
        assertEquals(16, square.getArea(), 1e-9);
        assertEquals(16, square.getPerimeter(), 1e-9);
        // Circularity 4π·area/perimeter² gives 4π·16/256 = π/4 for the 4×4 square.
        assertEquals(Math.PI / 4, square.getCircularity(), 1e-9);
        FloatPoint c = square.getCentroid();
        assertEquals(4, c.x, 1e-9);
        assertEquals(5, c.y, 1e-9);
    }

    @Test
    public void projectionOnTheNearestSide() {
        DoublePolygon square = new DoublePolygon(new Roi(0, 0, 10, 10));
        // (13, 4) lies 3 px right of the side x = 10, so it projects straight across to (10, 4).
        double[] p = square.getProjectionOrthogonal(13, 4);
        assertEquals(10, p[0], 1e-9);
        assertEquals(4, p[1], 1e-9);
        assertEquals(3, p[3], 1e-9);
        // beyond a corner the nearest point is the corner
        assertEquals(5, square.getProjectionOrthogonal(13, 14)[3], 1e-9);
        // inside, the distance to the nearest side
        assertEquals(2, square.getProjectionOrthogonal(5, 8)[3], 1e-9);
    }
}
