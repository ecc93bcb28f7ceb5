/*
 * Reads a particle kind's shape limits and detection settings from a Property. Each field comes
 * from its own key, with a default when the key is absent. The nested segmentation and septum
 * settings are built from the same Property. The no-argument constructor passes an empty Property,
 * so every field takes its default.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * Shape limits and detection settings of a kind of particle, read from a Property.
 */
public class ShapeFilter implements Serializable {

    /** 0 basic; 2 and above rod-shaped (length and width). For maxima, 0 points and 1 outlines. */
    public final int detectionMode;
    public final Range area, length, width, circularity;
    public final SegmentationParameter segmentation;
    public final SeptumParameter septa;

    public final double tolerance, maximaMaxArea, maximaZscore, maximaSegmentationThickness;
    public final double imageFilterSize, maximaFitRadius, maximaFitThreshold;
    public final int cutOff, modeArea, imageFilterType, maximaFitMethod, maximaFitIteration;
    public final boolean excludeOnEdges, imageFilter, maximaSegmentation, maximaOverlapping, maximaFit;
    public final String maximaOverlappingProperty;
    private static final long serialVersionUID = 1L;

    public ShapeFilter() {
        this(new Property());
    }

    public ShapeFilter(Property p) {
        detectionMode = p.getI("DETECTION_MODE", 0);
        // The size ranges default to 0 up to Double.MAX_VALUE, while circularity defaults to 0 to
        // 1.
        area = p.getRange("AREA_MIN", "AREA_MAX", 0, Double.MAX_VALUE);
        length = p.getRange("LENGTH_MIN", "LENGTH_MAX", 0, Double.MAX_VALUE);
        width = p.getRange("WIDTH_MIN", "WIDTH_MAX", 0, Double.MAX_VALUE);
        circularity = p.getRange("CIRCULARITY_MIN", "CIRCULARITY_MAX", 0, 1);
        // Both nested objects read their own keys from this same p, so one Property carries all of
        // these settings.
        segmentation = new SegmentationParameter(p);
        septa = new SeptumParameter(p);

        tolerance = p.getD("TOLERANCE", 0);
        // cutOff and maximaMaxArea default to the largest value of their types.
        cutOff = p.getI("CUT_OFF", Integer.MAX_VALUE);
        excludeOnEdges = p.getB("EXCLUDE_ON_EDGES", false);
        imageFilter = p.getB("IMAGE_FILTER", false);
        imageFilterType = p.getI("IMAGE_FILTER_TYPE", 0);
        imageFilterSize = p.getD("IMAGE_FILTER_SIZE", 1);
        modeArea = p.getI("MAXIMA_MODE_AREA", 0);
        maximaMaxArea = p.getD("MAXIMA_MAX_AREA", Double.MAX_VALUE);
        maximaZscore = p.getD("MAXIMA_ZSCORE", 2);
        maximaSegmentation = p.getB("MAXIMA_SEGMENTATION", false);
        maximaSegmentationThickness = p.getD("MAXIMA_SEGMENTATION_THICKNESS", 1);
        maximaOverlapping = p.getB("MAXIMA_OVERLAPPING", false);
        maximaOverlappingProperty = p.getS("MAXIMA_OVERLAPPING_PROPERTY", "");
        maximaFit = p.getB("MAXIMA_FIT", false);
        maximaFitMethod = p.getI("MAXIMA_FIT_METHOD", 0);
        // The fit defaults are method 0, 10 iterations, radius 2 and threshold 0.01. maximaFit
        // itself defaults to false.
        maximaFitIteration = p.getI("MAXIMA_FIT_ITERATION", 10);
        maximaFitRadius = p.getD("MAXIMA_FIT_RADIUS", 2);
        maximaFitThreshold = p.getD("MAXIMA_FIT_THRESHOLD", 0.01);
    }
}
