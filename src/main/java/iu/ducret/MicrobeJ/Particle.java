package iu.ducret.MicrobeJ;

import ij.gui.Overlay;
import ij.gui.PointRoi;
import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.FloatPolygon;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * A detected object: its outline, position, settings, properties, axis and associations.
 * <p>
 * Category: 1 (the default) is relevant; 0 is filtered out; 2 is filtered out yet still taken as
 * a parent (ListOfAssociation.setInside). The axis is the principal axis of the outline through
 * its centroid, clipped by the outline: pole 1 at its start, pole 2 at its end. Without a
 * Parameter a particle has no shape filter, mode 0 and the calibration of its contour.
 */
public class Particle extends Boundary {

    protected String name;
    protected Contour contour;
    protected Parameter param;
    protected FloatPoint center;
    protected DoublePolygon axis;
    /**
     * A new particle starts at category 1, so it is relevant.
     */
    protected int channel, category = 1;
    protected boolean segmented;
    protected Property properties = new Property();
    protected HashMap<Object, Property> parentProperties = new HashMap<Object, Property>();
    /** The children associated with this particle. */
    protected ListOfAssociation associations = new ListOfAssociation(this);
    /** The links of this child with its parents. */
    private ArrayList<Association> links = new ArrayList<Association>();
    /**
     * A set, so a partner added twice is counted once in COLOCALIZATION.
     */
    private HashSet<Particle> colocalized = new HashSet<Particle>();
    private boolean inside;
    /** The value ListOfParticle.sort orders by. */
    double sortingValue;
    private static final long serialVersionUID = 1L;

    public Particle(String name, Roi roi, int position) {
        this(name, roi, position, null);
    }

    public Particle(String name, Roi roi, int position, Parameter param) {
        // Without a Parameter the contour gets the default calibration.
        this(name, new Contour(roi, position, param != null ? param.calibration : new ImCalibration()), param);
    }

    /**
     * A particle of the contour; its centre is the contour's centre.
     */
    public Particle(String name, Contour contour, Parameter param) {
        this.name = name;
        this.contour = contour;
        this.param = param;
        // The centre is taken once here. updateBoundary and setCenter are the only places that
        // change it afterwards.
        this.center = contour.getCenter();
    }

    /**
     * A copy with its own properties and no associations.
     */
    public Particle(Particle p) {
        // The copy shares the contour, the Parameter and the axis polygon with p. Only the centre
        // and the properties are new, and the associations and links start empty.
        this(p.name, p.contour, p.param);
        center = new FloatPoint(p.center.x, p.center.y);
        axis = p.axis;
        channel = p.channel;
        category = p.category;
        segmented = p.segmented;
        properties = p.properties.duplicate();
        // The keys are the same parent objects, but each value set is duplicated, so setting a
        // value on the copy leaves p unchanged.
        for (Object parent : p.parentProperties.keySet()) parentProperties.put(parent, p.parentProperties.get(parent).duplicate());
    }

    // <editor-fold desc="core">
    public String getName() {
        return name;
    }

    public String getTitle() {
        return "Particle";
    }

    public Roi getRoi() {
        return contour.roi;
    }

    public DoublePolygon getPolygon() {
        return new DoublePolygon(contour.roi);
    }

    public double getX() {
        return center.x;
    }

    public double getY() {
        return center.y;
    }

    public void setCenter(double x, double y) {
        center = new FloatPoint(x, y);
    }

    /**
     * Mode 0: the centre; 1: pole 1 (the axis start); 2: pole 2 (the axis end). Without an axis
     * every mode gives the centre.
     */
    public FloatPoint getCoord(int mode) {
        // The axis is only computed for mode > 0, so mode 0 never starts the moment computation.
        DoublePolygon a = mode > 0 ? getAxis() : null;
        if (a == null) return new FloatPoint(center.x, center.y);
        // Any mode other than 1 gives pole 2.
        int i = mode == 1 ? 0 : a.npoints - 1;
        return new FloatPoint(a.xpoints[i], a.ypoints[i]);
    }

    /**
     * The outline's bounds; a point's are the pixel that holds it.
     */
    public Rectangle getBounds() {
        if (!(contour.roi instanceof PointRoi)) return contour.roi.getBounds();
        FloatPolygon point = contour.roi.getFloatPolygon();
        // floor, unlike an int cast, maps negative coordinates to the right pixel: x = -0.5 gives
        // -1, where a cast would give 0.
        return new Rectangle((int) Math.floor(point.xpoints[0]), (int) Math.floor(point.ypoints[0]), 1, 1);
    }

    /**
     * A byte mask of the bounds' size with the outline filled (255 on 0).
     */
    public ImageProcessor getMask() {
        // An ImageJ rectangle Roi returns a null mask, so it falls through to a fully filled mask
        // of its bounds.
        ImageProcessor mask = contour.roi instanceof PointRoi ? null : contour.roi.getMask();
        if (mask == null) {
            Rectangle r = getBounds();
            mask = new ByteProcessor(r.width, r.height);
            mask.setColor(255);
            mask.fill();
        }
        return mask;
    }

    public int getPosition() {
        return contour.position;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public ImCalibration getCalibration() {
        // The Parameter's calibration takes precedence over the contour's own.
        return param != null ? param.calibration : contour.calibration;
    }

    public void setParameter(Parameter param) {
        this.param = param;
    }

    public ShapeFilter getShapeFilter() {
        return param != null ? param.shape : null;
    }

    public int getMode() {
        return param != null ? param.shape.detectionMode : 0;
    }

    public void setProperty(String key, Object value) {
        properties.set(key, value);
    }

    /**
     * Stores a value that belongs to this particle as a child of parent.
     */
    public void setProperty(Object parent, String key, Object value) {
        if (!parentProperties.containsKey(parent)) parentProperties.put(parent, new Property());
        parentProperties.get(parent).set(key, value);
    }

    /**
     * A new Property holding the particle's own values and those stored for parent.
     */
    public Property getProperties(Object parent) {
        Property p = new Property();
        // Parent values are copied after the particle's own, so a key present in both takes the
        // parent's value. A parent with nothing stored adds nothing.
        for (Property source : new Property[]{properties, parentProperties.get(parent)}) {
            if (source != null) for (String key : source.keySet()) p.set(key, source.get(key));
        }
        return p;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean isRelevant() {
        return category == 1;
    }

    /**
     * The relevance for a parent; here the same for every parent.
     */
    public boolean isRelevant(Object parent) {
        return isRelevant();
    }

    public boolean isSegmented() {
        return segmented;
    }

    public void setSegmented(boolean segmented) {
        this.segmented = segmented;
    }

    public void setColor(Display display) {
        contour.roi.setStrokeColor(display.boundary.color);
    }

    /**
     * The label at the centre showing the property display.label.name.
     */
    public Roi getLabelRoi(Object parent, Display display) {
        return getLabelRoi(getProperties(parent), display.label.name, getX(), getY(), display.label.offset, display.label.font, display.label.color);
    }

    public Overlay getOverlay() {
        Overlay overlay = new Overlay();
        overlay.add(getRoi());
        return overlay;
    }

    public double getDistWith(double x, double y) {
        return center.getDist(x, y);
    }

    public double getDistWith(double x, double y, int mode) {
        return getCoord(mode).getDist(x, y);
    }

    /**
     * Whether the two outlines share a pixel.
     */
    public boolean overlaps(Particle p) {
        // Disjoint bounds give an empty intersection, so the loops do not run and the result is
        // false. Each mask is read relative to its own bounds' origin.
        Rectangle a = getBounds(), b = p.getBounds(), r = a.intersection(b);
        ImageProcessor ma = getMask(), mb = p.getMask();
        for (int y = r.y; y < r.y + r.height; y++) {
            for (int x = r.x; x < r.x + r.width; x++) {
                if (ma.get(x - a.x, y - a.y) != 0 && mb.get(x - b.x, y - b.y) != 0) return true;
            }
        }
        return false;
    }

    /**
     * Whether p's centre lies inside the outline grown by tolerance.
     */
    public boolean isInside(Particle p, double tolerance) {
        return isInside(getPolygon(), p.getX(), p.getY(), tolerance);
    }

    /**
     * With overlap false, p's whole outline must lie inside the grown outline too.
     */
    public boolean isInside(Particle p, double tolerance, boolean overlap) {
        DoublePolygon polygon = getPolygon(), outline = p.getPolygon();
        boolean inside = isInside(polygon, p.getX(), p.getY(), tolerance);
        // The loop stops at the first outline point outside. With overlap true it does not run, so
        // only the centre is tested.
        for (int i = 0; inside && !overlap && i < outline.npoints; i++) {
            inside = isInside(polygon, outline.xpoints[i], outline.ypoints[i], tolerance);
        }
        return inside;
    }

    private static boolean isInside(DoublePolygon polygon, double x, double y, double tolerance) {
        // A point inside the polygon passes without its distance to the outline being measured.
        return polygon.contains(x, y) || polygon.getProjectionOrthogonal(x, y)[3] <= tolerance;
    }

    /**
     * Whether p's centre lies within distance of the outline (or inside it).
     */
    public boolean around(Particle p, double distance) {
        return isInside(p, distance);
    }

    /**
     * Takes the polygon as outline; the centre stays, the axis is found again.
     */
    public void updateBoundary(DoublePolygon polygon) {
        contour = new Contour(polygon.getRoi(), contour.position, contour.calibration);
        // Clearing the axis makes getAxis compute it again from the new outline. The centre is not
        // recomputed.
        axis = null;
    }

    /**
     * The long axis from pole 1 to pole 2, or null when the outline has no area.
     */
    public DoublePolygon getAxis() {
        // A null result, from an outline with no area, is not cached, so it is computed again on
        // each call.
        if (axis == null) axis = getLongAxis(getPolygon());
        return axis;
    }

    /**
     * The principal axis of the outline (from its second moments) through its centroid, from
     * where it leaves the outline on one side to where it leaves it on the other.
     */
    private static DoublePolygon getLongAxis(DoublePolygon p) {
        // This guard also keeps the division by the signed area a below from dividing by zero.
        if (!p.closed || p.getArea() == 0) return null;
        double a = 0, sxx = 0, syy = 0, sxy = 0;
        FloatPoint c = p.getCentroid();
        for (int i = 0; i < p.npoints; i++) {
            int j = (i + 1) % p.npoints;
            // Coordinates are taken relative to the centroid, so the sums are central moments.
            double x0 = p.xpoints[i] - c.x, y0 = p.ypoints[i] - c.y, x1 = p.xpoints[j] - c.x, y1 = p.ypoints[j] - c.y;
            double cross = x0 * y1 - x1 * y0;
            a += cross;
            // sxx and syy are 12 times, and sxy 24 times, the second moments, so atan2(sxy, sxx -
            // syy) is atan2(2Ixy, Ixx - Iyy), the principal-axis angle. A 4 by 2 rectangle with
            // its long side along x gives sxy = 0 and sxx > syy, so theta = 0.
            sxx += (x0 * x0 + x0 * x1 + x1 * x1) * cross;
            syy += (y0 * y0 + y0 * y1 + y1 * y1) * cross;
            sxy += (x0 * y1 + 2 * x0 * y0 + 2 * x1 * y1 + x1 * y0) * cross;
        }
        // dividing by the signed area keeps the angle whatever the outline's orientation
        double theta = 0.5 * Math.atan2(sxy / a, (sxx - syy) / a), dx = Math.cos(theta), dy = Math.sin(theta), tMin = 0, tMax = 0;
        // tMin and tMax start at 0, so the centroid always lies on the axis. Only crossings with
        // t[1] in [0, 1], that is within the edge, are kept. For a concave outline the axis spans
        // the outermost crossings. The 4 by 2 rectangle centred at (0, 0) gives an axis from (-2,
        // 0) to (2, 0).
        for (int i = 0; i < p.npoints; i++) {
            int j = (i + 1) % p.npoints;
            double[] t = DoublePolygon.getCrossing(c.x, c.y, dx, dy, p.xpoints[i], p.ypoints[i], p.xpoints[j] - p.xpoints[i], p.ypoints[j] - p.ypoints[i]);
            if (t != null && t[1] >= 0 && t[1] <= 1) {
                tMin = Math.min(tMin, t[0]);
                tMax = Math.max(tMax, t[0]);
            }
        }
        return new DoublePolygon(new double[]{c.x + tMin * dx, c.x + tMax * dx}, new double[]{c.y + tMin * dy, c.y + tMax * dy}, false);
    }

    public int getAxisCount() {
        return getAxis() != null ? 1 : 0;
    }

    public int getPoleCount() {
        // Either 0 or 2.
        return 2 * getAxisCount();
    }

    public ArrayList<Particle> getArrayList() {
        ArrayList<Particle> list = new ArrayList<Particle>();
        list.add(this);
        return list;
    }
    // </editor-fold>

    // <editor-fold desc="association">
    /**
     * The children associated with this particle.
     */
    public ListOfAssociation getAssociations() {
        return associations;
    }

    public boolean isInside() {
        return inside;
    }

    public void setInside(boolean inside) {
        this.inside = inside;
    }

    /**
     * Makes association index a slot of this parent, so it reports it (count 0) with no child.
     */
    public void setAssociated(int index) {
        // The empty array marks the slot without adding a child.
        associations.put(index, new Particle[0]);
    }

    public void setInsideSubParticles(int index, String name, ArrayList<Particle> list, Parameter param) {
        associations.setInside(index, name, list, param);
    }

    public void setOutsideSubParticles(int index, String name, ArrayList<Particle> list, Parameter param) {
        associations.setOutside(index, name, list, param);
    }

    /**
     * This child measured against parent: {link x, link y, accepted (1 or 0), distance, axis index,
     * position along the axis}. Mode 0 links from the centre, any other mode from the point of the
     * outline nearest the parent's outline; accepted when the distance is at most distMax.
     */
    public double[] getAssociation(int mode, boolean outside, Particle parent, double distMax, Parameter param) {
        DoublePolygon outline = parent.getPolygon(), own = mode == 0 ? null : getPolygon();
        double[] link = {getX(), getY(), Association.getDistance(outline, getX(), getY(), outside)};
        // Every vertex is tried, and the strict < keeps the earlier vertex on a tie.
        for (int i = 0; own != null && i < own.npoints; i++) {
            double d = Association.getDistance(outline, own.xpoints[i], own.ypoints[i], outside);
            if (d < link[2]) link = new double[]{own.xpoints[i], own.ypoints[i], d};
        }
        // Accepted when the distance equals distMax: distMax 5 with distance 5 gives 1. The axis
        // index is -1 when the parent has no axis.
        return new double[]{link[0], link[1], link[2] <= distMax ? 1 : 0, link[2], parent.getAxisCount() > 0 ? 0 : -1,
            Association.getFrame(parent, link[0], link[1])[0]};
    }

    /**
     * The link with parent, or null.
     */
    public Association getAssociation(Particle parent) {
        // Parents are matched by identity, and the first match is returned.
        for (Association a : links) if (a.parent == parent) return a;
        return null;
    }

    public Association getAssociation(Particle parent, String name, boolean inside, double x, double y, double axis, double position, boolean center, boolean bezier) {
        return new Association(this, parent, name, inside, x, y, (int) axis, position, center, bezier);
    }

    /**
     * Whether a link with parent may be made: not when this child is already linked to it.
     */
    public boolean adjustAssociation(Particle parent, boolean inside) {
        return getAssociation(parent) == null;
    }

    public boolean adjustAssociation(Particle parent, boolean inside, Parameter param) {
        return adjustAssociation(parent, inside);
    }

    /**
     * The criteria tested on the row this link would give.
     */
    public boolean fitCriteria(String criteria, Association association) {
        return getRowProperties(association).fitCriteria(criteria);
    }

    public void addAssociation(Association association) {
        // At most one link per parent: a new link replaces the old one.
        removeAssociationWith(association.parent);
        links.add(association);
    }

    public void removeAssociationWith(Particle parent) {
        Association a = getAssociation(parent);
        if (a != null) links.remove(a);
    }

    private void unlink(int index, Association a) {
        // Both sides are removed together, so the parent's children and this child's links stay in
        // agreement.
        a.parent.associations.remove(index, this);
        links.remove(a);
    }

    /**
     * Of the inside (or outside) links, keeps the one to the nearest parent.
     */
    public void removeSharedAssociation(int index, boolean inside, Parameter param) {
        Association nearest = null;
        // The strict < keeps the first of equally near links.
        for (Association a : links)
            if (a.inside == inside && (nearest == null || a.getDistCorrelation() < nearest.getDistCorrelation())) nearest = a;
        // This loops over a copy because unlink removes from links.
        for (Association a : new ArrayList<Association>(links))
            if (a.inside == inside && a != nearest) unlink(index, a);
    }

    /**
     * Drops the outside links of a child that overlaps any of parents.
     */
    public void removeOverlappingAssociation(int index, ArrayList<Particle> parents) {
        for (Particle parent : parents)
            if (parent != null && overlaps(parent)) {
                // All outside links are gone after the first overlapping parent, so the remaining
                // parents need not be tested.
                for (Association a : new ArrayList<Association>(links)) if (!a.inside) unlink(index, a);
                return;
            }
    }

    public void filterAssociation(int index, Parameter param) {
        associations.filterAssociation(index, param);
    }

    /**
     * Keeps the links whose parent still lists this child, and records their count as
     * ASSOCIATION_COUNT.
     */
    public void settleAssociation() {
        // Links to parents that dropped this child, for instance by filtering, are removed before
        // the count is recorded.
        for (Association a : new ArrayList<Association>(links))
            if (!a.parent.associations.getList().contains(this)) links.remove(a);
        setProperty("ASSOCIATION_COUNT", links.size());
    }

    /**
     * Measures the link with parent again from its link point, after the parent changed.
     */
    public void updateAssociation(Particle parent) {
        Association a = getAssociation(parent);
        if (a != null)
            links.set(links.indexOf(a), getAssociation(parent, a.name, a.inside, a.x, a.y, parent.getAxisCount() > 0 ? 0 : -1,
                Association.getFrame(parent, a.x, a.y)[0], a.center, a.bezier));
    }

    /**
     * Sorts by the number stored under property (NaN where there is none).
     */
    public void setSortingValue(String property) {
        sortingValue = properties.getD(property, Double.NaN);
    }

    public void setSortingValue(double value) {
        sortingValue = value;
    }

    /**
     * As a parent, the counts of the children of list: count, inside, outside, and per pole and
     * side (pole_1, pole_2, side_1, side_2).
     */
    public Property getAssociationProperties(ArrayList<Particle> list) {
        int[] counts = new int[6];
        for (Particle child : list) {
            Association a = child.getAssociation(this);
            if (a == null) continue;
            counts[a.inside ? 0 : 1]++;
            // indicePole and indiceSide must each be 0 or 1. A value of 2 would land in the wrong
            // count, and 4 or more would fall outside the array.
            counts[2 + a.indicePole]++;
            counts[4 + a.indiceSide]++;
        }
        // The total is both the main value and the count entry.
        Property p = new Value(counts[0] + counts[1]);
        p.set("count", counts[0] + counts[1]);
        String[] keys = {"inside", "outside", "pole_1", "pole_2", "side_1", "side_2"};
        for (int i = 0; i < keys.length; i++) p.set(keys[i], counts[i]);
        return p;
    }

    /**
     * The line from (x, y) to the link point of the link whose parent's centre is nearest (x, y);
     * with the bezier setting, a curve drawn towards the link point's projection on the parent's
     * axis. Without a link, the centre alone.
     */
    public DoublePolygon getLinkPolygon(double x, double y) {
        Association link = null;
        for (Association a : links)
            if (link == null || a.parent.getDistWith(x, y) < link.parent.getDistWith(x, y)) link = a;
        // Without a link the result is the particle's own centre, not (x, y).
        if (link == null) return new DoublePolygon(new double[]{getX()}, new double[]{getY()}, false);
        DoublePolygon axis = link.bezier ? link.parent.getAxis() : null;
        if (axis == null) return new DoublePolygon(new double[]{x, link.x}, new double[]{y, link.y}, false);
        // This is a quadratic Bézier with the projection c as control point, sampled at 11 steps
        // of 0.1. It starts at (x, y) and ends at the link point, and at t = 0.5 the weights are
        // 0.25, 0.5 and 0.25.
        double[] c = axis.getProjectionOrthogonal(link.x, link.y), px = new double[11], py = new double[11];
        for (int i = 0; i <= 10; i++) {
            double t = i / 10.0, a = (1 - t) * (1 - t), b = 2 * t * (1 - t);
            px[i] = a * x + b * c[0] + t * t * link.x;
            py[i] = a * y + b * c[1] + t * t * link.y;
        }
        return new DoublePolygon(px, py, false);
    }

    /**
     * Adds the outline and, unless isolated, the link to parent.
     */
    public Overlay setToOverlay(Overlay overlay, Particle parent, boolean isolated) {
        overlay.add(getRoi());
        // The link is drawn from the parent's centre.
        if (!isolated && getAssociation(parent) != null) overlay.add(getLinkPolygon(parent.getX(), parent.getY()).getRoi());
        return overlay;
    }

    /**
     * Adds one row: NAME, the properties for parent and, when linked to it, PARENT.
     */
    public Result setToResult(Result result, Particle parent) {
        Association a = getAssociation(parent);
        // Only a linked child gets NAME and PARENT in its row.
        Data data = new Data(a != null ? getRowProperties(a) : getProperties(parent));
        // Without a Parameter the row has no image. PanelTree.setToOverlay matches rows to an
        // image by identity, so such rows never show.
        data.setImage(param != null ? param.getImage() : null);
        data.setOverlay(getOverlay());
        result.add(data);
        return result;
    }

    private Property getRowProperties(Association association) {
        Property p = new Property();
        p.set("NAME", name);
        Property own = getProperties(association.parent);
        for (String key : own.keySet()) p.set(key, own.get(key));
        // PARENT is set last and NAME first, so a property named PARENT is overridden and one
        // named NAME overrides the particle's name.
        p.set("PARENT", association.getProperty());
        return p;
    }

    /**
     * Counts as COLOCALIZATION the particles found within the colocalization threshold.
     */
    void addColocalized(Particle partner) {
        colocalized.add(partner);
        setProperty("COLOCALIZATION", colocalized.size());
    }
    // </editor-fold>
}
