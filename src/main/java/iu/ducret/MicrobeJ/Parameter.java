/*
 * Collects the settings of one kind of particle from a Property into typed groups, all built once
 * in the constructor: the calibration of the image they apply to, a shape filter, association
 * rules and tracking options. The association and tracking values are copied into final fields at
 * that time, so later edits of the Property do not reach them, while getB reads the Property on
 * each call.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * The settings of one kind of particle, read from a Property, with the image they apply to.
 */
public class Parameter implements Serializable {

    public final Property properties;
    public final ImCalibration calibration;
    public final ShapeFilter shape;
    public final AssociationParameter association;
    public final TrackingParameter tracking;
    /**
     * Transient, so it is not serialized and reads null after deserialization.
     */
    private transient ImPlus image;
    private static final long serialVersionUID = 1L;

    public Parameter(Property properties) {
        this(properties, null);
    }

    public Parameter(Property properties, ImPlus image) {
        // A null Property becomes an empty one, so every group below falls back to its defaults;
        // the groups read this.properties rather than the argument for that reason.
        this.properties = properties != null ? properties : new Property();
        this.image = image;
        // Without an image the calibration is a default ImCalibration.
        this.calibration = image != null ? new ImCalibration(image.getCalibration()) : new ImCalibration();
        this.shape = new ShapeFilter(this.properties);
        this.association = new AssociationParameter(this.properties);
        this.tracking = new TrackingParameter(this.properties);
    }

    public boolean getB(String key) {
        return properties.getB(key);
    }

    public ShapeFilter getShape() {
        return shape;
    }

    public ImPlus getImage() {
        return image;
    }

    /**
     * How children are associated with their parent particles.
     */
    public static class AssociationParameter implements Serializable {

        public final boolean inside, outside, filter, center, bezierLinker;
        public final boolean insideOverlap, insideExclusive, outsideOverlap, outsideExclusive;
        public final int insideMode, outsideMode, filterMode, filterMaxCount;
        public final double insideTolerance, outsideDistMax;
        public final Double insideDistMax;
        public final String insideFilter, outsideFilter, filterProperty;
        private static final long serialVersionUID = 1L;

        public AssociationParameter(Property p) {
            // Defaults: inside association on, outside off; both allow overlap and are not
            // exclusive unless set.
            inside = p.getB("ASSOCIATION_INSIDE", true);
            outside = p.getB("ASSOCIATION_OUTSIDE", false);
            insideMode = p.getI("ASSOCIATION_INSIDE_MODE", 0);
            outsideMode = p.getI("ASSOCIATION_OUTSIDE_MODE", 0);
            insideTolerance = p.getD("ASSOCIATION_INSIDE_TOLERANCE", 0);
            // Unset, the inside distance limit is Double.MAX_VALUE, so any finite distance passes;
            // the outside limit defaults to 0.
            insideDistMax = p.getD("ASSOCIATION_INSIDE_DIST_MAX", Double.MAX_VALUE);
            outsideDistMax = p.getD("ASSOCIATION_OUTSIDE_DIST_MAX", 0);
            insideOverlap = p.getB("ASSOCIATION_INSIDE_OVERLAP", true);
            insideExclusive = p.getB("ASSOCIATION_INSIDE_EXCLUSIVE", false);
            outsideOverlap = p.getB("ASSOCIATION_OUTSIDE_OVERLAP", true);
            outsideExclusive = p.getB("ASSOCIATION_OUTSIDE_EXCLUSIVE", false);
            insideFilter = p.getS("ASSOCIATION_INSIDE_FILTER", "");
            outsideFilter = p.getS("ASSOCIATION_OUTSIDE_FILTER", "");
            center = p.getB("ASSOCIATION_CENTER", false);
            bezierLinker = p.getB("ASSOCIATION_BEZIER_LINKER", false);
            filter = p.getB("ASSOCIATION_FILTER", false);
            filterMode = p.getI("ASSOCIATION_FILTER_MODE", 0);
            // Unset, the filter keeps a count of 1 and mode 0 with an empty property name.
            filterMaxCount = p.getI("ASSOCIATION_FILTER_MAX_COUNT", 1);
            filterProperty = p.getS("ASSOCIATION_FILTER_PROPERTY", "");
        }
    }

    /**
     * How particles are followed over time.
     */
    public static class TrackingParameter implements Serializable {

        public final boolean lineageDivisionResult;
        private static final long serialVersionUID = 1L;

        public TrackingParameter(Property p) {
            lineageDivisionResult = p.getB("LINEAGE_DIVISION_RESULT", false);
        }
    }
}
