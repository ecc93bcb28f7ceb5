package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * One child-parent link: the parent, the link point (x, y) on the child (its centre, or the point
 * of its outline nearest the parent's), the distance from that point to the parent's outline (0 for
 * an outside child whose point lies within the parent), and where the child lies in the parent's
 * frame (at its centre when center is set, else at the link point).
 * <p>
 * The frame is the one ResultImage_HeatMap draws. The parent's axis runs from pole 1 to pole 2
 * (p = +1) over a length L; the width W is twice the largest distance of the outline from the
 * axis; each pole cap is a half circle of radius W/2 whose centre lies (L - W)/2 from the axis
 * middle. With s the distance along the axis from its middle and d the distance from the axis,
 * positive on the right when pole 2 is drawn up (the cross product of the axis direction and the
 * point, in image coordinates): on the straight part p = s / ((L - W)/2), r = d / (W/2) and
 * theta = ±π/2; in a cap p = ±1, r is the distance from the cap centre in half-widths and |theta|
 * the angle from the outward axis (0 at the tip, π/2 at the rim). r and theta take the sign of d.
 * indicePole is 1 where s &gt; 0 (nearer pole 2), else 0; indiceSide is 0 where d &gt;= 0, else 1.
 * Without an axis (indiceAxis -1) theta, p and r are NaN.
 */
public class Association implements Serializable {

    public final Particle parent;
    public final String name;
    public final boolean inside, center, bezier;
    public final double x, y, distance, position, theta, p, r;
    public int indiceAxis, indicePole, indiceSide;
    private final double distCorrelation;
    private static final long serialVersionUID = 1L;

    public Association(Particle child, Particle parent, String name, boolean inside, double x, double y, int axis, double position,
            boolean center, boolean bezier) {
        this.parent = parent;
        this.name = name;
        this.inside = inside;
        this.x = x;
        this.y = y;
        this.indiceAxis = axis;
        this.position = position;
        this.center = center;
        this.bezier = bezier;
        // !inside gives 0 only to an outside child whose point lies within the outline. An inside
        // child keeps its distance to the outline.
        distance = getDistance(parent.getPolygon(), x, y, !inside);
        // With center set, the child's centre is placed in the frame, not the link point.
        double[] frame = getFrame(parent, center ? child.getX() : x, center ? child.getY() : y);
        theta = frame[1];
        p = frame[2];
        r = frame[3];
        // Without an axis p is NaN, and NaN > 0 is false, so the pole index is 0.
        indicePole = p > 0 ? 1 : 0;
        // theta is NaN without an axis, so the side index is 0 as well. With d = 0 theta is
        // positive, which is side 0.
        indiceSide = theta < 0 ? 1 : 0;
        distCorrelation = parent.getDistWith(x, y);
    }

    /**
     * The distance the filters keep the nearest by: from the link point to the parent's centre.
     */
    public double getDistCorrelation() {
        return distCorrelation;
    }

    /**
     * The link as a row holds it under PARENT: the parent's name, inside, the calibrated distance,
     * pole and side (1 or 2) and location.cylindrical theta, p, r.
     */
    public Property getProperty() {
        Property prop = new Property();
        prop.set("name", parent.getName());
        prop.set("inside", inside);
        // The distance is kept in pixels and only calibrated here.
        prop.set("distance", parent.getCalibration().getDistance(distance));
        // The indices are 0-based; the row shows them as 1 and 2.
        prop.set("pole", indicePole + 1);
        prop.set("side", indiceSide + 1);
        prop.set("location.cylindrical.theta", theta);
        prop.set("location.cylindrical.p", p);
        prop.set("location.cylindrical.r", r);
        return prop;
    }

    /**
     * The distance from (x, y) to the outline; 0 for an outside child's point within it.
     */
    static double getDistance(DoublePolygon outline, double x, double y, boolean outside) {
        return outside && outline.contains(x, y) ? 0 : outline.getProjectionOrthogonal(x, y)[3];
    }

    /**
     * (x, y) in the parent's frame: {position along the axis (0 at pole 1, 1 at pole 2), theta, p, r}.
     */
    static double[] getFrame(Particle parent, double x, double y) {
        DoublePolygon axis = parent.getAxis(), outline = parent.getPolygon();
        if (axis == null) return new double[]{Double.NaN, Double.NaN, Double.NaN, Double.NaN};
        // Only the first and last axis points count, so a curved axis is reduced to its chord.
        int n = axis.npoints - 1;
        double length = Math.hypot(axis.xpoints[n] - axis.xpoints[0], axis.ypoints[n] - axis.ypoints[0]);
        double ux = (axis.xpoints[n] - axis.xpoints[0]) / length, uy = (axis.ypoints[n] - axis.ypoints[0]) / length;
        double cx = (axis.xpoints[0] + axis.xpoints[n]) / 2, cy = (axis.ypoints[0] + axis.ypoints[n]) / 2, radius = 0;
        // The radius is the largest distance of any outline point from the axis line, W/2. It is
        // taken over the whole outline.
        for (int i = 0; i < outline.npoints; i++)
            radius = Math.max(radius, Math.abs(ux * (outline.ypoints[i] - cy) - uy * (outline.xpoints[i] - cx)));
        // Example: L = 30 and radius 5 give half = 10. A point at s = 5, d = 2.5 gets p = 0.5, r =
        // 0.5 and theta = π/2.
        double half = Math.max(0, length / 2 - radius), s = (x - cx) * ux + (y - cy) * uy, d = ux * (y - cy) - uy * (x - cx);
        // The position is clamped, so points beyond a pole read 0 or 1. With s = -20 and L = 30 it
        // gives -0.17, which becomes 0.
        double sign = d < 0 ? -1 : 1, position = Math.max(0, Math.min(1, s / length + 0.5));
        // With half 0 (a cell no longer than it is wide) the straight part would divide by zero,
        // so every point is measured as in a cap.
        if (half > 0 && Math.abs(s) <= half)
            return new double[]{position, sign * Math.PI / 2, s / half, d / radius};
        double axial = Math.abs(s) - half;
        // The cap centre lies half from the middle. Example: s = 13, d = 4, half 10, radius 5 give
        // axial 3, theta = atan2(4, 3) ≈ 0.93, p = 1 and r = 1.
        return new double[]{position, sign * Math.atan2(Math.abs(d), axial), s < 0 ? -1 : 1, sign * Math.hypot(axial, d) / radius};
    }
}
