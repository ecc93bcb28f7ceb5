package iu.ducret.MicrobeJ;

import ij.gui.PointRoi;
import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.util.HashSet;
import java.util.PriorityQueue;

/**
 * A spot: a point at its peak, or the outline grown around it. Its intensity is the property
 * INTENSITY. The category index given with a shape filter is its kind (0 the first); whether the
 * filter keeps it is its relevance (Particle's category 1 or 0).
 */
public class Maxima extends Particle {

    protected int slice, frame;
    private static final long serialVersionUID = 1L;

    public Maxima(Particle particle) {
        super(particle);
        // Slice and frame are copied only from another Maxima; otherwise they stay 0.
        if (particle instanceof Maxima) {
            Maxima m = (Maxima) particle;
            setPosition(m.slice, m.frame);
        }
    }

    public Maxima(String name, Contour contour, Parameter param) {
        super(name, contour, param);
    }

    public Maxima(String name, double x, double y, int position, ImCalibration calibration, Parameter param) {
        this(name, new Contour(x, y, position, calibration), param);
    }

    public Maxima(String name, Roi roi, int position, ImCalibration calibration, Parameter param) {
        this(name, new Contour(roi, position, calibration), param);
    }

    @Override
    public String getTitle() {
        return "Maxima";
    }

    public void setPosition(int slice, int frame) {
        this.slice = slice;
        this.frame = frame;
    }

    public void setIntensity(double intensity) {
        setProperty("INTENSITY", intensity);
    }

    /**
     * Keeps the kind as the property CATEGORY; with the filter in detailed mode (1 and above) the spot is filtered out when
     * its calibrated area lies outside the filter's area range, and kept otherwise.
     */
    public void setCategory(int category, ShapeFilter filter) {
        setProperty("CATEGORY", category);
        double area = getCalibration().getArea(getPolygon().getArea());
        // Both area bounds are inclusive. For example, a range of 1 to 5 and an area of 6 give
        // category 0.
        setCategory(filter == null || filter.detectionMode < 1 || area >= filter.area.min && area <= filter.area.max ? 1 : 0);
    }

    /**
     * Grows the outline from the peak pixel through the 4-connected pixels at or above a level,
     * the brightest first, up to maxArea pixels (mode 0; otherwise maxArea is a calibrated area).
     * The level is background.mean + zScore·background.sd; without background statistics it is
     * half-way between the peak and the lowest pixel within sqrt(maxArea) pixels of it. margin
     * adds a one-pixel ring around the grown pixels. The centre stays at the peak.
     */
    public void updateBoundary(ImageProcessor ip, int mode, double maxArea, double zScore, Statistics background, boolean margin) {
        // The peak pixel is the integer part of the centre.
        int w = ip.getWidth(), h = ip.getHeight(), x0 = (int) getX(), y0 = (int) getY();
        // max is always in pixels from here on.
        double max = mode == 0 ? maxArea : getCalibration().getRawArea(maxArea), level;
        if (background != null) {
            level = background.mean + zScore * background.sd;
        } else {
            // For example, max 50 gives r 8, a 17×17 window clipped to the image.
            int r = (int) Math.ceil(Math.sqrt(max));
            double min = ip.getf(x0, y0);
            for (int y = Math.max(y0 - r, 0); y <= Math.min(y0 + r, h - 1); y++) {
                for (int x = Math.max(x0 - r, 0); x <= Math.min(x0 + r, w - 1); x++) min = Math.min(min, ip.getf(x, y));
            }
            // For example, a peak of 200 and a lowest pixel of 40 give level 120.
            level = (ip.getf(x0, y0) + min) / 2;
        }
        HashSet<Integer> region = new HashSet<Integer>(), seen = new HashSet<Integer>();
        // Highest value first, so the region grows through the brightest pixels.
        PriorityQueue<Integer> queue = new PriorityQueue<Integer>((a, b) -> Float.compare(ip.getf(b), ip.getf(a)));
        queue.add(y0 * w + x0);
        // seen stops a pixel from being queued twice. The peak enters even when below level.
        seen.add(y0 * w + x0);
        while (!queue.isEmpty() && region.size() < max) {
            int i = queue.poll();
            region.add(i);
            for (int j : getNeighbours(i, w, h)) {
                if (j >= 0 && ip.getf(j) >= level && seen.add(j)) queue.add(j);
            }
        }
        if (margin) {
            // This iterates over a copy, since the ring is added to region itself.
            for (int i : new HashSet<Integer>(region)) {
                for (int j : getNeighbours(i, w, h)) if (j >= 0) region.add(j);
            }
        }
        int xMin = w, yMin = h, xMax = 0, yMax = 0;
        for (int i : region) {
            xMin = Math.min(xMin, i % w);
            xMax = Math.max(xMax, i % w);
            yMin = Math.min(yMin, i / w);
            yMax = Math.max(yMax, i / w);
        }
        ByteProcessor mask = new ByteProcessor(xMax - xMin + 1, yMax - yMin + 1);
        for (int i : region) mask.set(i % w - xMin, i / w - yMin, 255);
        // The region is 4-connected, with or without the ring, so it traces to one outline. Edges
        // are kept, and the offset brings it back to image coordinates.
        updateBoundary(new DoublePolygon(ListOfRoi.getRoi(mask, getPosition(), xMin, yMin, 1, false)[0]));
    }

    /**
     * The 4-neighbours of pixel i inside the image; -1 for those outside.
     */
    private static int[] getNeighbours(int i, int w, int h) {
        int x = i % w, y = i / w;
        return new int[]{x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
    }

    /**
     * Moves the centre to the centroid of the pixels (their centres) within radius of it, weighted
     * by their value above the lowest of them (method 1: also by a Gaussian of sigma radius around
     * the centre), again from the new centre, up to iteration times or until it moves less than
     * threshold. A spot that is a point moves with its centre.
     */
    public void setSubPixelResolution(ImageProcessor ip, int method, int iteration, double radius, double threshold) {
        // shift starts at its maximum so that the first iteration always runs.
        double cx = getX(), cy = getY(), shift = Double.MAX_VALUE;
        for (int n = 0; n < iteration && shift >= threshold; n++) {
            double min = Double.MAX_VALUE, sum = 0, sx = 0, sy = 0;
            // Pass 0 finds the lowest value in the disc. Pass 1 weighs each pixel relative to it,
            // so that pixel weighs 0.
            for (int pass = 0; pass < 2; pass++) {
                for (int y = Math.max((int) (cy - radius), 0); y <= Math.min((int) (cy + radius), ip.getHeight() - 1); y++) {
                    for (int x = Math.max((int) (cx - radius), 0); x <= Math.min((int) (cx + radius), ip.getWidth() - 1); x++) {
                        // Distance is measured from the pixel centre, x + 0.5.
                        double d2 = (x + 0.5 - cx) * (x + 0.5 - cx) + (y + 0.5 - cy) * (y + 0.5 - cy);
                        if (d2 > radius * radius) continue;
                        if (pass == 0) {
                            min = Math.min(min, ip.getf(x, y));
                        } else {
                            double weight = (ip.getf(x, y) - min) * (method == 1 ? Math.exp(-d2 / (2 * radius * radius)) : 1);
                            sum += weight;
                            sx += weight * (x + 0.5);
                            sy += weight * (y + 0.5);
                        }
                    }
                }
            }
            // A flat disc gives a total weight of 0, so the centre stays where it is.
            if (sum <= 0) break;
            shift = Math.hypot(sx / sum - cx, sy / sum - cy);
            cx = sx / sum;
            cy = sy / sum;
        }
        setCenter(cx, cy);
        // A point spot is rebuilt at the new centre. An outlined spot keeps its outline.
        if (contour.roi instanceof PointRoi) contour = new Contour(cx, cy, getPosition(), contour.calibration);
    }
}
