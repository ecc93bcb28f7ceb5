package iu.ducret.MicrobeJ;

import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.process.FloatPolygon;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A polygon in double precision: a closed outline (from an area roi) or an open polyline (from a
 * line or point roi).
 */
public class DoublePolygon implements Serializable {

    public int npoints;
    public double[] xpoints, ypoints;
    public final boolean closed;
    private static final long serialVersionUID = 1L;

    public DoublePolygon(Roi roi) {
        FloatPolygon fp = roi.getFloatPolygon();
        npoints = fp.npoints;
        xpoints = new double[npoints];
        ypoints = new double[npoints];
        for (int i = 0; i < npoints; i++) {
            xpoints[i] = fp.xpoints[i];
            ypoints[i] = fp.ypoints[i];
        }
        // Line and point rois are not areas, so they become open polylines.
        closed = roi.isArea();
    }

    public DoublePolygon(double[] xpoints, double[] ypoints, boolean closed) {
        this.npoints = xpoints.length;
        // The arrays are kept, not copied, so the caller's later changes show in the polygon.
        // ypoints must be at least as long as xpoints.
        this.xpoints = xpoints;
        this.ypoints = ypoints;
        this.closed = closed;
    }

    /**
     * The area of a closed outline (shoelace formula); a polyline has none.
     */
    public double getArea() {
        return closed ? Math.abs(getSignedArea()) : 0;
    }

    private double getSignedArea() {
        double a = 0;
        for (int i = 0; i < npoints; i++) {
            // The index wraps to point 0 to close the outline.
            int j = (i + 1) % npoints;
            a += xpoints[i] * ypoints[j] - xpoints[j] * ypoints[i];
        }
        return a / 2;
    }

    /**
     * The length of the outline, its closing side included when it is closed.
     */
    public double getPerimeter() {
        double p = 0;
        // A polyline has npoints - 1 sides. A single point gives perimeter 0, so its circularity
        // is 0/0, which is NaN.
        for (int i = 0; i < (closed ? npoints : npoints - 1); i++) {
            int j = (i + 1) % npoints;
            p += Math.hypot(xpoints[j] - xpoints[i], ypoints[j] - ypoints[i]);
        }
        return p;
    }

    /**
     * 4πA/P²: 1 for a circle, π/4 for a square.
     */
    public double getCircularity() {
        double p = getPerimeter();
        return 4 * Math.PI * getArea() / (p * p);
    }

    /**
     * The centre of mass of a closed outline with an area; otherwise the mean of the points.
     */
    public FloatPoint getCentroid() {
        // The signed area is used, not getArea. The sums carry the same sign as the area, so
        // clockwise and anticlockwise outlines give the same centre.
        double a = closed ? getSignedArea() : 0, cx = 0, cy = 0;
        for (int i = 0; i < npoints; i++) {
            int j = (i + 1) % npoints;
            double c = xpoints[i] * ypoints[j] - xpoints[j] * ypoints[i];
            cx += a != 0 ? (xpoints[i] + xpoints[j]) * c : xpoints[i];
            cy += a != 0 ? (ypoints[i] + ypoints[j]) * c : ypoints[i];
        }
        // For the unit square, a = 0.5 and the sums are 1.5, so the centroid is (0.5, 0.5).
        return a != 0 ? new FloatPoint(cx / (6 * a), cy / (6 * a)) : new FloatPoint(cx / npoints, cy / npoints);
    }

    /**
     * Replaces each point by the mean of the points up to n before and after it (around the
     * outline when closed, within the ends of a polyline).
     */
    public void smooth(int n) {
        double[] sx = new double[npoints], sy = new double[npoints];
        for (int i = 0; i < npoints; i++) {
            int count = 0;
            for (int k = -n; k <= n; k++) {
                // The modulo is done twice because Java's % keeps the sign: with 10 points, -1
                // gives -1, then 9.
                int j = closed ? ((i + k) % npoints + npoints) % npoints : i + k;
                // Points near a polyline end have fewer neighbours. With n = 2, the end point
                // averages 3 points.
                if (j < 0 || j >= npoints) continue;
                sx[i] += xpoints[j];
                sy[i] += ypoints[j];
                count++;
            }
            // k = 0 always counts, so count is at least 1 when n >= 0.
            sx[i] /= count;
            sy[i] /= count;
        }
        // npoints is unchanged. New arrays replace the old, so arrays given to the constructor are
        // no longer shared.
        xpoints = sx;
        ypoints = sy;
    }

    /**
     * Whether (x, y) lies inside the outline (even-odd rule).
     */
    public boolean contains(double x, double y) {
        boolean inside = false;
        for (int i = 0, j = npoints - 1; i < npoints; j = i++) {
            // The strict > test counts a vertex on the ray once. It also skips horizontal sides,
            // so the division never sees a zero denominator.
            if ((ypoints[i] > y) != (ypoints[j] > y)
                    && x < xpoints[j] + (y - ypoints[j]) * (xpoints[i] - xpoints[j]) / (ypoints[i] - ypoints[j])) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * A copy whose first and last points are moved n pixels outwards along the end sides.
     */
    public DoublePolygon extend(int n) {
        // Copies are made, so this polygon keeps its points.
        double[] x = Arrays.copyOf(xpoints, npoints), y = Arrays.copyOf(ypoints, npoints);
        // An end moves away from its neighbour: end (10, 0) with next (0, 0) and n = 3 becomes
        // (13, 0). An end that coincides with its neighbour stays put.
        moveEnd(x, y, 0, 1, n);
        moveEnd(x, y, npoints - 1, npoints - 2, n);
        return new DoublePolygon(x, y, closed);
    }

    private static void moveEnd(double[] x, double[] y, int end, int next, int n) {
        double dx = x[end] - x[next], dy = y[end] - y[next], d = Math.hypot(dx, dy);
        if (d > 0) {
            x[end] += dx / d * n;
            y[end] += dy / d * n;
        }
    }

    /**
     * The nearest point of the outline to (x, y): {x, y, position (side index plus the fraction
     * along that side), distance}.
     */
    public double[] getProjectionOrthogonal(double x, double y) {
        // The search starts at the first point, so a polygon with no sides returns that point.
        double[] best = {xpoints[0], ypoints[0], 0, Math.hypot(x - xpoints[0], y - ypoints[0])};
        for (int i = 0; i < (closed ? npoints : npoints - 1); i++) {
            int j = (i + 1) % npoints;
            double dx = xpoints[j] - xpoints[i], dy = ypoints[j] - ypoints[i], l2 = dx * dx + dy * dy;
            // t is clamped so the projection stays on the side. A zero-length side gives its
            // start.
            double t = l2 > 0 ? Math.max(0, Math.min(1, ((x - xpoints[i]) * dx + (y - ypoints[i]) * dy) / l2)) : 0;
            double px = xpoints[i] + t * dx, py = ypoints[i] + t * dy, d = Math.hypot(x - px, y - py);
            // The strict < keeps the earliest side on ties.
            if (d < best[3]) best = new double[]{px, py, i + t, d};
        }
        return best;
    }

    /**
     * Where the line (x0, y0) + t·(dx, dy) crosses the side (x1, y1) + s·(ex, ey): {t, s}, or
     * null when they are parallel.
     */
    static double[] getCrossing(double x0, double y0, double dx, double dy, double x1, double y1, double ex, double ey) {
        double den = dx * ey - dy * ex, wx = x1 - x0, wy = y1 - y0;
        // Example: line (0, 0) + t·(1, 0) and side (2, -1) + s·(0, 2) give den 2, t = 2 and s =
        // 0.5, so they cross at (2, 0). Neither t nor s is bounded here.
        return den != 0 ? new double[]{(wx * ey - wy * ex) / den, (wx * dy - wy * dx) / den} : null;
    }

    public Roi getRoi() {
        FloatPolygon fp = new FloatPolygon();
        for (int i = 0; i < npoints; i++) fp.addPoint(xpoints[i], ypoints[i]);
        // The roi type keeps the closed flag through a round trip.
        return new PolygonRoi(fp, closed ? Roi.POLYGON : Roi.POLYLINE);
    }
}
