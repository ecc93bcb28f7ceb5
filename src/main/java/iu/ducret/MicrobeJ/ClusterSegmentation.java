/*
 * Splits a clustered object into separate particles by building several candidate binary masks and
 * keeping the one whose pieces best fit the shape filter. getSegmentedParticle drives the flow.
 * getSegmentedMask builds one mask per active built-in or user method, plus one from the stored
 * particle mask. getMostLikelyMask then scores every piece of every mask against calibrated area
 * and either length/width or circularity limits. The chosen mask is turned into particles, and the
 * parent segmentation is used instead when no mask yields enough pieces.
 */
package iu.ducret.MicrobeJ;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.Prefs;
import ij.gui.Overlay;
import ij.gui.Roi;
import ij.measure.Measurements;
import ij.measure.ResultsTable;
import ij.plugin.ImageCalculator;
import ij.plugin.filter.EDM;
import ij.plugin.filter.GaussianBlur;
import ij.plugin.filter.ParticleAnalyzer;
import ij.plugin.filter.UnsharpMask;
import ij.process.AutoThresholder;
import ij.process.Blitter;
import ij.process.ByteProcessor;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class ClusterSegmentation extends Segmentation {
    
    public static final int NB_MODE = 5;
    /**
     * Taken from the parent particle, or 0 without one. Below 1, only the simple watershed mask is
     * built. From 2 up, pieces are judged by estimated length and width unless the filter counts
     * as round.
     */
    public final int particleMode;
    /**
     * Holds the shape limits and per-method segmentation settings; a default ShapeFilter is used
     * when no particle is given.
     */
    private final ShapeFilter sFilter;
    private final ImCalibration calibration;    
    
    
    public ClusterSegmentation(Roi boundary, int bitDepth, ImageProcessor processor, Parameter parameter, boolean darkBackground) {
        this(new Particle("p", boundary, bitDepth), processor, parameter, darkBackground);
    }
    
    
    public ClusterSegmentation(Particle p, ImageProcessor processor, Parameter parameter, boolean darkBackground) {
        super(p, processor, parameter, darkBackground);
        this.particleMode   = p != null ? p.getMode() : 0;
        this.sFilter        = p != null ? p.getShapeFilter() : new ShapeFilter();
        this.calibration    = p != null ? p.getCalibration() : new ImCalibration();
    }
    
    /**
     * Select best mask from several threshold segmentation methods
     * @param masks Array of mask
     * @param criteriaCount Number of selection criteria to try
     * @param minParticleCount Minimum number of accepted particles
     * @return the selected mask, or null if none fits
     */
    public ImProcessor getMostLikelyMask(ImProcessor[] masks, int criteriaCount, int minParticleCount) {
        ImProcessor mask = null;
        // Filter limits are multiplied by scale (area by scale squared) before conversion to raw
        // pixels, so they are in the same units as the ROI measurements below; the debug labels
        // undo this by dividing by scale.
        final double minArea    = calibration.getRawArea(sFilter.area.min * Math.pow(scale, 2));
        final double maxArea    = calibration.getRawArea(sFilter.area.max * Math.pow(scale, 2));
        final double minLength  = calibration.getRawDistance(sFilter.length.min * scale);
        final double maxLength  = calibration.getRawDistance(sFilter.length.max * scale);
        final double minWidth   = calibration.getRawDistance(sFilter.width.min * scale);
        final double maxWidth   = calibration.getRawDistance(sFilter.width.max * scale);
        
        final double minRoundness = sFilter.circularity.min;
        final double maxRoundness = sFilter.circularity.max;
        // Weighted 70/30 toward the minimum width: with minWidth 10 and maxWidth 20 raw pixels it
        // is 7 + 6 = 13.
        final double expectedWidth = minWidth * 0.7  + maxWidth * (1 - 0.7);
        // When either the length or width filter reports isMax, pieces are judged by circularity
        // instead of length and width.
        final boolean isRound = (sFilter.length.isMax() || sFilter.width.isMax());
        
        // Multiplies only the lower length and width limits; at 1 they apply unchanged.
        double order = 1;
        double[][] count = new double[masks.length][4]; //0: total, 1: accepted, 2: refused, 3:area
        Overlay[] overlay = new Overlay[masks.length+1];
        final boolean lengthWidth = this.particleMode >= 2 && !isRound;
        for (int i=0; i<masks.length; i++) {
            // Masks without ROIs are skipped and keep all-zero counts and no overlay.
            if (masks[i] == null || masks[i].getRoiCount() <= 0) continue;
            Arrays.fill(count[i], 0);
            if (sFilter.segmentation.debug) {
                overlay[i] = new Overlay();
            }
            for (Roi roi: masks[i].getRois()) {
                DoublePolygon outline   = new DoublePolygon(roi);
                double area             = outline.getArea();
                outline.smooth(1); //area is measured before smoothing
                boolean accepted = false;
                double roundness = Double.NaN;
                double width     = Double.NaN; 
                double length    = Double.NaN;
                double perimeter = Double.NaN; 
                // Pieces of 2 pixels or less are ignored: they count neither toward the total nor
                // as refused.
                if (area > 2) {
                    count[i][0]++; //total score
                    if (lengthWidth) {
                        perimeter = outline.getPerimeter();   
                        // Estimates the length of a rod of expectedWidth from its smoothed
                        // perimeter: half the perimeter, minus half a circle of that width, plus
                        // 0.8 widths. With perimeter 100 and expectedWidth 13, this is 50 − 20.42
                        // + 10.4 = 39.98. The width is then the smoothed area divided by that
                        // length.
                        length    = perimeter / 2 - (Math.PI*expectedWidth)/2 + expectedWidth * .80;
                        width     = outline.getArea()/length;
                        if (area >= minArea &&  area <= maxArea
                            && length >= minLength * order && length <= maxLength
                            && width >= minWidth * order && width <= maxWidth) { //accepted roi
                            count[i][1]++; //accepted score
                            count[i][3]+= area; //accepted area score
                            accepted = true;
                        } else if (area < minArea && area > minArea/10) { //not accepted roi
                            count[i][2]++; //refused score
                        }
                    } else {
                        roundness = outline.getCircularity();
                        if (area >= minArea &&  area <= maxArea
                            && roundness >= minRoundness && roundness <= maxRoundness) { //accepted roi
                            count[i][1]++; //accepted score
                            count[i][3]+= area;
                            accepted = true;
                        } else if (area < minArea && area > minArea/10) { //not accepted roi
                            count[i][2]++; //refused score
                        }
                    }
                }
                // Debug overlay: green outlines for accepted pieces, red otherwise, each labelled
                // with its measurements converted back to calibrated units at scale 1;
                // measurements still NaN are left out.
                if (sFilter.segmentation.debug) {
                    FloatPoint centroid = outline.getCentroid();
                    DecimalFormat df = new DecimalFormat("0.00");
                    String label = "";
                    label += (Double.isNaN(area)        ? "":"Area:"+       df.format(calibration.getArea(area/Math.pow(scale, 2)))+" \r");
                    label += (Double.isNaN(length)      ? "":"Length:"+        df.format(calibration.getDistance(length/scale))+" \r");
                    label += (Double.isNaN(width)       ? "":"Width:"+      df.format(calibration.getDistance(width/scale))+" \r");
                    label += (Double.isNaN(perimeter)   ? "":"Perimeter:"+  df.format(calibration.getDistance(perimeter/scale))+" \r");
                    label += (Double.isNaN(roundness)   ? "":"Circularity:"+df.format(roundness)+" \r");
                    Color color = accepted ? Color.green : Color.red;
                    Roi r = (Roi) roi.clone();
                    r.setStrokeColor(color);
                    overlay[i].add(r);
                    r = Boundary.getLabelRoi(label, centroid.x, centroid.y, 0, new Font("SansSerif", Font.PLAIN, 1), color);
                    r.setPosition(i);
                    overlay[i].add(r);
                }
            }
            if (sFilter.segmentation.debug) {
                String info = "";
                info += "Accepted: "+count[i][1]+" / "+count[i][0]+" \r";
                info += "Refused: "+count[i][2]+" \r";
                info += "Area: "+count[i][3]+" \r";
                Roi r = Boundary.getLabelRoi(info, 0.0, 0.0, 0, new Font("SansSerif", Font.PLAIN, 2), Color.ORANGE);
                r.setPosition(i);
                overlay[i].add(r);
            }
        }
        // Criteria are tried in order up to criteriaCount, and once one picks a mask the later
        // ones are skipped. Within a criterion, each accepted mask raises the bar (minPQ,
        // maxRatio, bestArea) for the masks after it, so the last mask to pass wins.
        for (int c=0; c<criteriaCount; c++) {
            double minPQ = minParticleCount;
            double maxRatio = 0;
            double bestArea = 0;
            if (mask == null) {
                for (int i=0; i<masks.length; i++) {
                    if (masks[i] == null) continue;
                    boolean accepted = false;
                    // With no counted pieces this is 0/0 = NaN, which fails both ratio comparisons
                    // in case 1.
                    double ratio = count[i][1]/count[i][0];
                    switch (c) {
                        case 0: //max ratio and respect min
                            // Needs every piece accepted, none refused, at least minPQ accepted,
                            // and more accepted area than the previous winner. Since minPQ then
                            // becomes this mask's accepted count, a later mask must reach that
                            // count too.
                            accepted = (count[i][2] == 0 //no particle refused
                                       && count[i][0] == count[i][1] //all particles accepted
                                       && (count[i][1] >= minPQ //min particle accepted
                                          || (count[i][1] > 0 && count[i][1] == minPQ))
                                       && count[i][3] > bestArea); //max area
                            break;

                        case 1: //max ratio
                            // A higher ratio wins, and ties go to the larger accepted area; e.g. 8
                            // of 10 (0.8) beats 3 of 4 (0.75).
                            accepted = (count[i][2] == 0 //no particle refused
                                        && (ratio > maxRatio
                                        || (ratio == maxRatio && count[i][3] > bestArea))); //max area
                            break;

                        case 2: //all accepted
                            // There is no best-so-far test here, so the last mask meeting it is
                            // kept; a non-null mask with all-zero counts also meets it.
                            accepted = (count[i][2] == 0 //no particle refused
                                        && count[i][0] == count[i][1]); //all particles accepted 
                            break;
                    }
                    if (accepted) {
                        minPQ = count[i][1];
                        maxRatio = ratio;
                        bestArea = count[i][3];
                        mask = masks[i];
                    }
                }
            }
        }
        // Builds a stack whose slice 1 is the original image with the boundary. Each non-null mask
        // adds one more slice showing the same original pixels, with that mask's overlay moved to
        // its slice position.
        if (sFilter.segmentation.debug && this.processor != null && particle != null) {
            ImageStack stack = new ImageStack(this.processor.getWidth(), this.processor.getHeight());
            stack.addSlice("Original", this.processor.duplicate());
            Overlay ov = new Overlay();
            Roi roi = (Roi)boundary.clone();
            roi.setPosition(1);
            ov.add(roi);
            int position = 2; //slice 1 holds the original image
            for (int i=0; i<masks.length; i++) {
                if (masks[i] != null) {
                    stack.addSlice("Method "+(i+1), this.processor.duplicate());
                    if (overlay[i] != null) {
                        ListOfRoi.copyOverlayPosition(ov, overlay[i], position);
                    }
                    // Advances for every non-null mask, even one without an overlay, so overlays
                    // stay on the slice added for their mask.
                    position++;
                }
            }
            ImagePlus debugImage = new ImagePlus(particle.getName(), stack);
            debugImage.updateAndDraw();
            debugImage.show();
            debugImage.setOverlay(ov);
        }
        return mask;
    }

    
    /**
     * Slots 0..n−1 hold built-in methods by index, the next slots hold user methods, and the last
     * slot holds pMask split by applyVoronoi over depthMap; inactive slots stay null. When
     * particleMode is below 1, the built-in slots are replaced by the simple mask in slot 0. Each
     * filled slot is wrapped as an ImProcessor around a duplicate, and setRoi() is called on it.
     */
    public ImProcessor[] getSegmentedMask(Roi roi, ImageProcessor ip, ImageProcessor depthMap, ImageProcessor pMask, double scale) {
        ImageProcessor[] mask = new ImageProcessor[sFilter.segmentation.methodActive.length + sFilter.segmentation.userMethodActive.length + 1];
        if (particleMode < 1) {
            mask[0] = getSimpleMask(roi, ip);
        } else {
            for (int i=0; i<sFilter.segmentation.methodActive.length; i++) {
                if (sFilter.segmentation.methodActive[i]) {
                    mask[i] = getMask(roi, ip, depthMap, i, sFilter.segmentation);
                }
            }
        }
        int shift = sFilter.segmentation.methodActive.length;
        for (int i=0; i<sFilter.segmentation.userMethodActive.length; i++) {
            if (sFilter.segmentation.userMethodActive[i] && sFilter.segmentation.userMethod[i].length()>0) {
                mask[shift+i] = ImProcessor.applyTreatment(ip, roi, sFilter.segmentation.userMethod[i]);
                // User treatments that don't yield a binary 8-bit image are thresholded at ip's
                // upper threshold level and converted to 8-bit.
                if (!(mask[shift+i] instanceof ByteProcessor) || !((ByteProcessor) mask[shift+i]).isBinary()) {
                    mask[shift+i].threshold((int)ip.getMaxThreshold());
                    mask[shift+i] = mask[shift+i].convertToByte(false);
                }
                // Only user methods flagged in userMethodMask are split further with applyVoronoi
                // over depthMap.
                if (sFilter.segmentation.userMethodMask[i]){
                    mask[shift+i] = ImProcessor.applyVoronoi(depthMap, mask[shift+i]);
                }
            }
        }
        if (pMask != null) {
            mask[mask.length-1] = ImProcessor.applyVoronoi(depthMap, pMask);
        }
        ImProcessor[] parMask = new ImProcessor[mask.length];
        for (int i=0; i<mask.length; i++) {
            if (mask[i] != null) {
                parMask[i] = new ImProcessor(mask[i].duplicate());
                parMask[i].setRoi();
            }
        }
        return parMask;
    }

    
    /**
     * Fills the ROI white on an empty 8-bit image and splits touching lobes with an EDM watershed.
     */
    public ImageProcessor getSimpleMask(Roi roi, ImageProcessor ip) {
        ImageProcessor mask = new ByteProcessor(ip.getWidth(), ip.getHeight());
        mask.setValue(255);
        mask.fill(roi);
        new EDM().toWatershed(mask); 
        return mask;
    }
    
    
    /**
     * Filters flagged in FILTER_THRESHOLD (none, ShapeIndex, Sharpen) go to the thresholding
     * overload, and the watershed filters go to the overload that works on depthMap alone. All
     * settings are read from sFilter.segmentation at index mthd.
     */
    public ImageProcessor getMask(Roi roi, ImageProcessor ip, ImageProcessor depthMap, int mthd, SegmentationParameter segParameters) {
        if (FILTER_THRESHOLD[sFilter.segmentation.filter[mthd]])
            return getMask(roi, ip, depthMap, sFilter.segmentation.filter[mthd], sFilter.segmentation.filterSize[mthd], sFilter.segmentation.filterSmooth[mthd], sFilter.segmentation.thresholdMethod[mthd]);
        return getMask(roi, ip, depthMap, sFilter.segmentation.filter[mthd], sFilter.segmentation.filterSize[mthd]);
    }
    
    

    
    /**
     * Filters a copy of ip and auto-thresholds it inside roi with the AutoThresholder method at
     * index thresholdMethod. It then limits the result to the given mask and splits it with
     * applyVoronoi over a copy of that mask.
     */
    public ImageProcessor getMask(Roi roi, ImageProcessor ip, ImageProcessor mask, int filter, double filterSize, boolean smoothness, int thresholdMethod) {
        ImageProcessor cpy = ip.duplicate();
        // The filter size is given at scale 1, so it is multiplied by scale like the shape limits.
        double sigma = filterSize * scale;
        // Dark-background images are inverted, so both kinds reach the filter and threshold with
        // the same polarity.
        if (darkBackground)
            cpy.invert();
        // Filter 0, or any other index, leaves the copy unfiltered.
        switch (filter) {
            case 1: //Shape index map filter
                cpy = getShapeIndex(cpy, sigma, smoothness);
                break;

            case 2: //Sharpen filter
                cpy = getSharpen(cpy, sigma, 0.5);
                break;
        }
        ImageProcessor mskCpy = mask.duplicate();
        
        cpy.setRoi(roi); 
        cpy.setAutoThreshold(AutoThresholder.Method.valueOf(AutoThresholder.getMethods()[thresholdMethod]), false);
        if (!(cpy instanceof ByteProcessor) || !((ByteProcessor) cpy).isBinary()) {
            cpy.threshold((int)cpy.getMaxThreshold());
            cpy = cpy.convertToByte(false);
        }
        cpy.invert();
        cpy.invertLut();
        // ANDs the mask copy into the binary result, so only pixels set in both remain.
        cpy.copyBits(mskCpy, 0, 0, Blitter.AND);
        return ImProcessor.applyVoronoi(mskCpy, cpy);
    }
    
    /**
     * Handles filters 3 and 4 on the given mask only; ip, roi and filterSize matter only for
     * filter 4's step count.
     */
    public ImageProcessor getMask(Roi roi, ImageProcessor ip, ImageProcessor mask, int filter, double filterSize) {
        switch (filter) {
            case 3: //Watershed
                return getWatershed(mask);

            case 4: //Watershed Irregular
                int nSteps = (int)filterSize;
                // A negative filterSize means the dilation count is derived as a third of the
                // minimum width in raw pixels, rounded; e.g. 3.4 pixels gives 3.
                if (nSteps < 0) {
                    nSteps = (int)Math.round(calibration.getRawDistance(sFilter.width.min * scale/3));
                }
                return getWatershed(mask, nSteps);
            // Returns null, so the caller's slot for this method stays empty.
            default: 
                return null;
        }
    }
    
    /**
     * Blurs a float copy with a Gaussian of sigma (accuracy 0.02), computes the shape index map
     * and shifts it by −1 pixel in x and y. It optionally blurs again, then returns the map scaled
     * to 16-bit.
     */
    public static ImageProcessor getShapeIndex(ImageProcessor ip, double sigma, boolean smooth) {
        FloatProcessor fp = (FloatProcessor) ip.duplicate().convertToFloat();
        GaussianBlur gb = new GaussianBlur();
        gb.blurFloat(fp, sigma, sigma, 0.02);
        ImageProcessor shapeIndex = Shape_Index_Map.getShapeIndex(fp);
        shapeIndex.translate(-1, -1);
        if (smooth)
            gb.blurFloat((FloatProcessor) shapeIndex, sigma, sigma, 0.02);
        return shapeIndex.convertToShort(true);
    }
    
    /**
     * Applies an unsharp mask of the given radius and gain to a float version of ip, storing a
     * copy of the pixels as its snapshot first, and returns the result scaled to 16-bit.
     */
    public static ImageProcessor getSharpen(ImageProcessor ip, double radius, double gain) {
        UnsharpMask um = new UnsharpMask();
        FloatProcessor fp = (FloatProcessor) ip.convertToFloat();
        float[] cpy = (float[]) fp.getPixelsCopy();
        fp.setSnapshotPixels(cpy);
        um.sharpenFloat(fp, (float)radius, (float)gain);
        return fp.convertToShort(true);
    }
    
    
    /**
     * Runs the EDM watershed on a copy, so the given mask is not changed.
     */
    public static ImageProcessor getWatershed(ImageProcessor mask) {
        ImageProcessor invMask = mask.duplicate();
        new EDM().toWatershed(invMask);
        return invMask;
    }
    
    /**
     * Watershed that undoes some cuts. Cut lines are the XOR of the watershed result with the
     * input, and those lines that overlap a copy of the mask dilated nSteps + 1 times are located
     * by the particle analyzer. Each such line is traced with the wand and filled back. The input
     * is left unchanged.
     */
    public static ImageProcessor getWatershed(ImageProcessor mask, int nSteps) {
        ImageProcessor invMask = mask.duplicate();
        // Sets ImageJ's global black-background preference, which stays set after this call.
        Prefs.blackBackground = true;
        boolean invertedLut = invMask.isInvertedLut();
        // An inverted LUT is removed for the work and put back on the result before the pixels are
        // copied in.
        if (invertedLut) {
            invMask.invertLut();
        }
        ImagePlus maskPlus = new ImagePlus("", invMask.duplicate());
        ImageProcessor cdMask = invMask.duplicate();
        ImagePlus cdMaskPlus = new ImagePlus("", cdMask);
        ImageProcessor edmMask = invMask.duplicate();
        ImagePlus edmMaskPlus = new ImagePlus("", edmMask);
        if (nSteps > 0)
            for (int i=0; i<=nSteps; i++) {
                cdMask.dilate();
            }
        new EDM().toWatershed(edmMask);
       
        ImageCalculator ic = new ImageCalculator();
        ImagePlus xorRes = ic.run("XOR create", edmMaskPlus, maskPlus);
        ImagePlus andRes = ic.run("AND create", xorRes, cdMaskPlus);
        ResultsTable rTable = new ResultsTable();
        // RECORD_STARTS stores a starting pixel for each cut piece that remains after the AND,
        // with no effective size limit.
        new ParticleAnalyzer(ParticleAnalyzer.RECORD_STARTS, Measurements.CENTROID, rTable, 0.0, 999999999.9).analyze(andRes);
        
        edmMask.setValue(255);
        // Traces the full cut line in xorRes from each start pixel and paints it white in edmMask,
        // rejoining the parts it separated.
        for (int i=0; i<rTable.getCounter(); i++) {
            IJ.doWand(xorRes, (int)rTable.getValue("XStart", i), (int)rTable.getValue("YStart", i), 0, "8-connected");
            edmMask.fill(xorRes.getRoi());
        }
        if (invertedLut) {
            invMask.invertLut();
        }
        // edmMaskPlus wraps edmMask, so this copies the repaired watershed into invMask pixel by
        // pixel.
        for (int x=0; x<invMask.getWidth(); x++) {
            for (int y=0; y<invMask.getHeight(); y++) {
                invMask.putPixel(x, y, edmMaskPlus.getProcessor().getPixel(x, y));
            }
        }
        return invMask;
    }
    
    

    
    /**
     * The minimum is the size of pParticle when it isn't empty, otherwise minParticleCount. All
     * three selection criteria are tried, and particles come from the chosen mask only if it holds
     * at least that many ROIs; otherwise the parent segmentation is used.
     */
    @Override
    public ArrayList<Particle> getSegmentedParticle(int minParticleCount) {
        final int minCount = pParticle.size() > 0 ? pParticle.size() : minParticleCount;
        ImProcessor mask = getMostLikelyMask(getSegmentedMask(boundary, processor, this.mask, pMask, scale), 3, minCount);
        if (mask != null && mask.getRoiCount() >= minCount) {
            return getParticles(mask, false);
        } else {
            return super.getSegmentedParticle(minParticleCount);
        }
    }
    
    /**
     * Indexed by filter number as used in getMask: 0 none, 1 ShapeIndex, 2 Sharpen, 3 Watershed, 4
     * Watershed Irregular.
     */
    public static final String[] FILTER_NAME      = {"*none*", "ShapeIndex", "Sharpen", "Watershed", "Watershed Irregular"};
    /**
     * Chooses which getMask overload handles each filter number.
     */
    public static final boolean [] FILTER_THRESHOLD = {true, true, true, false, false};
    public static final boolean [] FILTER_FILTER    = {false, true, true, false, true};
    public static final boolean [] FILTER_SMOOTH    = {false, true, true, false, false};
}
