/*
 * Holds detected intensity maxima as particles and finds them in a mask image. The static get
 * method is the entry point. If a binary mask is available, it makes one maximum per mask region.
 * Otherwise it runs ImageJ's MaximumFinder on an intensity image. It then optionally grows
 * boundaries, splits overlapping groups through getSegmentation, calls removeOverlapping and
 * refines positions through getSubPixelResolution, in that order. Each step returns the list it
 * was given or a replacement for it.
 */
package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.plugin.filter.MaximumFinder;
import ij.process.Blitter;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;

import org.apache.commons.lang3.SerializationUtils;

public class ListOfMaxima extends ListOfParticle {
    public ListOfMaxima() {
        this(null);
    }

    public ListOfMaxima(Property property) {
        super(property);
    }

    @Override
    public String getTitle() {
        return "Maxima";
    }

    @Override
    public void put(int position, ArrayList<Particle> particles) {
        // Each particle that is not already a Maxima is wrapped in a new one, so the list holds
        // only Maxima; updateBoundary below relies on this when it casts every entry.
        for (Particle p : particles) {
            put(position, p instanceof Maxima ? p : new Maxima(p));
        }
    }

    public static ArrayList<Particle> get(ImMask mask, Particle particle, Parameter param) {
        // Channel and position are taken from the given particle.
        return get(mask, particle.getChannel(), particle.getPosition(), param, particle);
    }

    public static ArrayList<Particle> get(ImMask mask, int channel, int position, Parameter param) {
        return get(mask, channel, position, param, null);
    }

    public static ArrayList<Particle> get(ImMask mask, int channel, int position, Parameter param, Particle p0) {
        ImageProcessor ip = mask.getProcessor();
        // A copy is used, so the inversion and filtering below never alter the mask's own
        // processor.
        ImageProcessor ip0 = ip != null ? ip.duplicate() : null;
        ImageProcessor maskip = mask.getMaskProcessor();
        ShapeFilter shape = param.getShape();
        boolean shapeDetailed = shape.detectionMode >= 1;
        ArrayList<Particle> mList = new ArrayList<Particle>();

        // A binary image is treated as the mask, and ip0 is cleared so the peak search and the
        // sub-pixel fit, which need intensities, are skipped.
        if (ImProcessor.isBinary(ip0)) {
            maskip = ip0;
            ip0 = null;
        }
        // Each ROI from the mask yields one maximum, keeping the full outline in detailed shape
        // mode and only the centroid otherwise. Pressing escape returns null rather than a partial
        // list.
        if (maskip != null) {
            for (Roi roi : ListOfRoi.getRoi(maskip, position, mask.deltaX, mask.deltaY, mask.scale, false)) {
                Maxima m = shapeDetailed
                        ? new Maxima("m", new Contour(roi, position, param.calibration), param)
                        : new Maxima("m",
                                new Contour(new DoublePolygon(roi).getCentroid().x, new DoublePolygon(roi).getCentroid().y,
                                        position, param.calibration), param);
                m.setPosition(mask.slice, mask.frame);
                m.setChannel(channel);
                mList.add(m);
                if (MJ.escapePressed()) {
                    return null;
                }
            }
        } else if (ip0 != null && shape.tolerance > 0) {
            // MaximumFinder looks for bright peaks, so an image with a light background is
            // inverted first.
            if (!ImProcessor.isDarkBackground(ip0, param)) {
                ip0.invert();
            }
            if (shape.imageFilter) {
                ip0 = applyImageFilter(ip0, shape.imageFilterType, shape.imageFilterSize);
            }
            // The search is limited to the mask's active ROI, which is cleared afterwards so the
            // later steps read the whole image.
            ip0.setRoi(mask.activeRoi);
            Polygon mPoly = getMaxima(ip0, shape.tolerance, shape.excludeOnEdges);
            ip0.setRoi((Roi) null);
            int n = mPoly.npoints;
            // With 1200 peaks and a cut-off of 1000, a warning is shown and only the first 1000
            // points are kept; the position is reported 1-based.
            if (n > shape.cutOff) {
                MJ.showWarning("Cut-off (" + shape.cutOff + ") has been reached for position " + (position + 1));
                n = shape.cutOff;
            }
            // Background statistics are computed only in detailed mode when maximaMaxArea exceeds
            // the pixel count; for a 512 by 512 image that is 262144, otherwise null is passed on.
            Statistics background = shapeDetailed && shape.maximaMaxArea > ip0.getWidth() * ip0.getHeight()
                    ? ImStatistics.getBackgroundStatistics(ip0, true, "Triangle") : null;
            for (int i = 0; i < n; i++) {
                // Peak pixels are shifted by the mask offset and moved to the pixel centre, so
                // pixel (10,4) with offset (100,50) becomes (110.5,54.5). The intensity is still
                // read at the local coordinates of ip0.
                Maxima m = new Maxima("m", mask.deltaX + mPoly.xpoints[i] + 0.5, mask.deltaY + mPoly.ypoints[i] + 0.5, position,
                        param.calibration, param);
                m.setPosition(mask.slice, mask.frame);
                m.setChannel(channel);
                m.setIntensity(ip0.get(mPoly.xpoints[i], mPoly.ypoints[i]));
                m.setCategory(0, param.shape);
                if (shapeDetailed) {
                    m.updateBoundary(ip0, shape.modeArea, shape.maximaMaxArea, shape.maximaZscore, background, true);
                    m.setCategory(0, param.shape);
                }
                mList.add(m);
                if (MJ.escapePressed()) {
                    return null;
                }
            }
            mask.setMask(mList);
            mList = shapeDetailed && shape.maximaSegmentation ? getSegmentation(mList, ip0, position, param) : mList;
        }
        // Overlap removal runs for both the mask and the intensity branch whenever detailed mode
        // is on.
        mList = shapeDetailed && shape.maximaOverlapping ? removeOverlapping(mList, shape.maximaOverlappingProperty) : mList;
        // The sub-pixel fit needs an intensity image, so it is skipped when ip0 is null, as it is
        // for binary input.
        return ip0 != null && shape.maximaFit ? getSubPixelResolution(mList, ip0, shape) : mList;
    }

    /**
     * When the ROI covers the whole image or none is set, the whole image is searched, using a copy
     * so the finder cannot change the caller's image.
     */
    public static Polygon getMaxima(ImageProcessor ip, double tolerance, boolean excludeOnEdges) {
        Rectangle r = ip.getRoi();
        // An ROI counts as partial when it is offset from the origin or smaller than the image in
        // either dimension.
        return r != null && (r.x > 0 || r.y > 0 || r.width < ip.getWidth() || r.height < ip.getHeight()) ? getMaximaRoi(ip, tolerance, excludeOnEdges, r)
                : new MaximumFinder().getMaxima(ip.duplicate(), tolerance, excludeOnEdges);
    }

    /**
     * Only the ROI's bounding rectangle is searched, on a cropped copy. The found points are
     * shifted back by the rectangle origin, so a peak at (3,7) in the crop with r at (20,30)
     * becomes (23,37).
     */
    private static Polygon getMaximaRoi(ImageProcessor ip, double tolerance, boolean excludeOnEdges, Rectangle r) {
        ip = ip.crop();
        MaximumFinder finder = new MaximumFinder();
        Polygon maxima = finder.getMaxima(ip, tolerance, excludeOnEdges);
        for (int i = 0; i < maxima.npoints; i++) {
            maxima.xpoints[i] = maxima.xpoints[i] + r.x;
            maxima.ypoints[i] = maxima.ypoints[i] + r.y;
        }
        return maxima;
    }

    /**
     * The same boundary settings are applied to every maximum at the position. The cast holds
     * because put stores only Maxima.
     */
    public void updateBoundary(int position, ImageProcessor ip, int mode, double maxArea, double zScore, Statistics background, boolean margin) {
        Particle[] maxima = toArray(position);
        for (Particle maximum : maxima) {
            ((Maxima) maximum).updateBoundary(ip, mode, maxArea, zScore, background, margin);
        }
    }

    /**
     * Each unsegmented maximum that overlaps other unsegmented maxima forms a group with them. The
     * group's region is split along MaximumFinder's segmentation lines, and each resulting piece
     * is given to the maximum whose centre lies inside it. The list is changed in place and
     * returned. A null image leaves it untouched.
     */
    public static ArrayList<Particle> getSegmentation(ArrayList<Particle> mList, ImageProcessor ip, int position, Parameter param) {
        if (ip != null) {
            ShapeFilter shape = param.getShape();
            // The image is duplicated because setRoi below changes the ROI of the processor it is
            // called on.
            ip = ip.duplicate();
            for (Particle m : mList) {
                if (m != null && !m.isSegmented()) {
                    ArrayList<Particle> mGroup = new ArrayList<Particle>();
                    for (Particle mm : mList) {
                        if (!m.equals(mm) && mm != null && !mm.isSegmented()) {
                            if (m.overlaps(mm)) {
                                // mm stays in the list, so one maximum can belong to more than
                                // one group.
                                mGroup.add(mm);
                            }
                        }
                    }
                    if (mGroup.size() > 0) {
                        mGroup.add(m);
                        int padding = 2;
                        int startX = ip.getWidth();
                        int endX = 0;
                        int startY = ip.getHeight();
                        int endY = 0;
                        for (Particle mmm : mGroup) {
                            Rectangle r = mmm.getBounds();
                            startX = Math.min(r.x, startX);
                            endX = Math.max(r.x + r.width, endX);
                            startY = Math.min(r.y, startY);
                            endY = Math.max(r.y + r.height, endY);
                        }
                        // The two-pixel padding is kept inside the image.
                        startX = Math.max(startX - padding, 0);
                        endX = Math.min(endX + padding, ip.getWidth());
                        startY = Math.max(startY - padding, 0);
                        endY = Math.min(endY + padding, ip.getHeight());
                        // work on a padded crop around the overlapping group
                        ip.setRoi(startX, startY, endX - startX, endY - startY);
                        ImageProcessor crop = ip.crop();

                        int width = crop.getWidth();
                        int height = crop.getHeight();

                        MaximumFinder finder = new MaximumFinder();
                        // The SEGMENTED output is a byte image of regions separated by zero-valued
                        // lines. It is found with no threshold, with edge maxima excluded and with
                        // the input not treated as a distance map.
                        ByteProcessor segmented = finder.findMaxima(crop, shape.tolerance, ImageProcessor.NO_THRESHOLD, MaximumFinder.SEGMENTED, true, false);
                        ByteProcessor onProcessor = new ByteProcessor(width, height);

                        for (Particle mmm : mGroup) {
                            Rectangle r = mmm.getBounds();
                            // Each maximum's mask is added at its offset within the crop, building
                            // the union of the group's areas.
                            onProcessor.copyBits(mmm.getMask(), r.x - startX, r.y - startY, Blitter.ADD);
                        }
                        // A thickness of 0.5 gives scale 2 and 0.25 gives 4, enlarging both images
                        // without interpolation. A thickness of 1 or more gives a scale of 1 or
                        // less, and no resizing happens.
                        int scale = (int) Math.round(1d / shape.maximaSegmentationThickness);
                        ByteProcessor segmentationMask = (ByteProcessor) segmented.duplicate();
                        if (scale > 1) {
                            segmentationMask.setInterpolationMethod(ImageProcessor.NONE);
                            segmentationMask = (ByteProcessor) segmentationMask.resize(width * scale, height * scale, false);
                            onProcessor = (ByteProcessor) onProcessor.resize(width * scale, height * scale, false);
                        }
                        segmentationMask.skeletonize();
                        // Holes are filled so gaps inside the union do not become separate regions
                        // after the cut.
                        ImProcessor.fillHoles(onProcessor, 255, 0);
                        // AND with the skeleton (0 on the dividing lines) removes them from the
                        // filled union of the masks, leaving separate regions for each peak.
                        onProcessor.copyBits(segmentationMask, 0, 0, Blitter.AND);
                        // The crop origin and the scale are passed so the traced ROIs come back in
                        // full-image coordinates.
                        Roi[] segRoi = ListOfRoi.getRoi(onProcessor, position, startX, startY, scale, false, false);
                        for (Particle mmm : mGroup) {
                            for (int i = 0; i < segRoi.length; i++) {
                                // A region goes to the first maximum whose centre it contains and
                                // is then cleared, so no two maxima share it. A maximum with no
                                // containing region keeps its old boundary and stays unsegmented.
                                if (segRoi[i] != null && new DoublePolygon(segRoi[i]).contains(mmm.getX(), mmm.getY())) {
                                    mmm.updateBoundary(new DoublePolygon(segRoi[i]));
                                    // A maximum given its region is not grouped again.
                                    mmm.setSegmented(true);
                                    segRoi[i] = null;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return mList;
    }

    /**
     * Every non-null entry is fitted in place on the given image, and the same list is returned.
     */
    public static ArrayList<Particle> getSubPixelResolution(ArrayList<Particle> mList, ImageProcessor ip, ShapeFilter shape) {
        for (Particle m : mList) {
            if (m != null) {
                ((Maxima) m).setSubPixelResolution(ip, shape.maximaFitMethod, shape.maximaFitIteration, shape.maximaFitRadius, shape.maximaFitThreshold);
            }
        }
        return mList;
    }

    @Override
    public ListOfMaxima newList() {
        return new ListOfMaxima();
    }

    @Override
    public Particle newParticle(double x, double y, int position) {
        // Names created here carry a running increment, unlike the plain "m" used by the static
        // get method.
        return new Maxima("m" + getIncrement(), x, y, position, getCalibration(), getParameters());
    }

    @Override
    public Particle newParticle(Roi roi, int position) {
        return new Maxima("m" + getIncrement(), roi, position, getCalibration(), getParameters());
    }

    @Override
    public ListOfMaxima duplicate() {
        // The copy is a deep copy made by Java serialization, so every field must be serializable,
        // or SerializationUtils throws a SerializationException.
        return SerializationUtils.clone(this);
    }
}
