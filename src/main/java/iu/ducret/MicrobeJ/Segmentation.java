package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The base of the segmentations: the particle's region of the image, cropped and scaled.
 * <p>
 * The crop is the particle's bounds with a margin of offsetX/offsetY pixels (at most MARGIN, less
 * at the image edge), resized by scale. mask holds the particle filled (255 on 0) and boundary its
 * roi in that frame; pParticle are the particle's children inside it, and pMask their mask
 * (null without any). A particle without a Parameter is given the one handed in.
 */
public class Segmentation {

    public static final int MARGIN = 2;
    public Particle particle;
    public ImageProcessor processor, mask, pMask;
    public Roi boundary;
    public Rectangle bounds;
    public int offsetX, offsetY, scale;
    public boolean darkBackground;
    public ArrayList<Particle> pParticle;

    public Segmentation(Particle particle, ImageProcessor ip, Parameter param, boolean darkBackground) {
        this(particle, ip, param, darkBackground, 1);
    }

    public Segmentation(Particle particle, ImageProcessor ip, Parameter param, boolean darkBackground, int scale) {
        this.particle = particle;
        this.darkBackground = darkBackground;
        this.scale = scale;
        if (particle.param == null) particle.setParameter(param);
        bounds = particle.getBounds();
        // The margin shrinks only at the left and top edges so the crop never starts below 0. With
        // bounds.x = 1, offsetX = 1 and the crop starts at x = 0.
        offsetX = Math.min(MARGIN, bounds.x);
        offsetY = Math.min(MARGIN, bounds.y);
        int x = bounds.x - offsetX, y = bounds.y - offsetY;
        // Right and bottom are clipped to the image. With width 100, bounds.x 90 and bounds.width
        // 9, the right edge is min(101, 100) = 100 and the crop width is 100 − 88 = 12.
        ip.setRoi(x, y, Math.min(bounds.x + bounds.width + MARGIN, ip.getWidth()) - x, Math.min(bounds.y + bounds.height + MARGIN, ip.getHeight()) - y);
        processor = ip.crop();
        // This clears the roi set for the crop so the caller's processor is left as it was.
        ip.resetRoi();
        // The size is taken before resizing, so processor, mask, pMask and boundary share one
        // frame of crop size × scale. With scale 1 the crop is kept unresized.
        int width = processor.getWidth() * scale, height = processor.getHeight() * scale;
        if (scale > 1) processor = processor.resize(width, height);
        boundary = ListOfRoi.getScaledRoi(particle.getRoi(), bounds, offsetX, offsetY, scale);
        mask = getMask(particle.getArrayList(), width, height);
        pParticle = new ArrayList<Particle>();
        for (Particle p : particle.associations.getList()) {
            // Only associated particles lying inside are drawn into pMask.
            if (p.isInside()) pParticle.add(p);
        }
        pMask = pParticle.size() > 0 ? getMask(pParticle, width, height) : null;
    }

    /**
     * The particles filled (255 on 0) in the frame.
     */
    private ImageProcessor getMask(ArrayList<Particle> particles, int width, int height) {
        // A new ByteProcessor starts at 0, so only the filled rois become 255.
        ImageProcessor ip = new ByteProcessor(width, height);
        ip.setValue(255);
        for (Particle p : particles) ip.fill(ListOfRoi.getScaledRoi(p.getRoi(), bounds, offsetX, offsetY, scale));
        return ip;
    }

    /**
     * One particle per outline of the mask, in image coordinates, with the particle's position,
     * channel and Parameter. With keepAxis each keeps the part of the particle's axis inside it.
     */
    public ArrayList<Particle> getParticles(ImProcessor ip, boolean keepAxis) {
        ArrayList<Particle> list = new ArrayList<Particle>();
        DoublePolygon axis = keepAxis ? particle.getAxis() : null;
        Roi[] rois = ip.getRois();
        for (int i = 0; i < rois.length; i++) {
            // The crop origin times scale and the 1/scale factor undo the crop and the resize,
            // putting each outline back in image coordinates.
            Roi roi = ListOfRoi.transform(rois[i], (bounds.x - offsetX) * scale, (bounds.y - offsetY) * scale, 1.0 / scale);
            // Pieces are named with the particle name and a 1-based suffix, "_1", "_2" and so on.
            Particle p = new Particle(particle.getName() + "_" + (i + 1), roi, particle.getPosition(), particle.param);
            p.setChannel(particle.getChannel());
            if (axis != null) p.axis = getAxisInside(axis, p.getPolygon());
            list.add(p);
        }
        return list;
    }

    /**
     * The part of the axis inside the outline, from where it first enters to where it last
     * leaves; null when it misses the outline.
     */
    private static DoublePolygon getAxisInside(DoublePolygon axis, DoublePolygon outline) {
        // Positions along the axis are a segment index plus a fraction, so 2.5 is halfway along
        // segment 2. −1 means nothing found yet.
        double from = -1, to = -1;
        for (int i = 0; i < axis.npoints - 1; i++) {
            double dx = axis.xpoints[i + 1] - axis.xpoints[i], dy = axis.ypoints[i + 1] - axis.ypoints[i];
            ArrayList<Double> t = new ArrayList<Double>();
            // t holds the segment ends plus crossings strictly between them. After sorting, each
            // pair of neighbours is a sub-piece, and its midpoint tells whether it lies inside.
            t.add(0d);
            t.add(1d);
            for (int k = 0; k < outline.npoints; k++) {
                int j = (k + 1) % outline.npoints;
                double[] c = DoublePolygon.getCrossing(axis.xpoints[i], axis.ypoints[i], dx, dy, outline.xpoints[k], outline.ypoints[k],
                        outline.xpoints[j] - outline.xpoints[k], outline.ypoints[j] - outline.ypoints[k]);
                // c[0] is the place on the axis segment and c[1] the place on the outline edge.
                // Crossings at exactly 0 or 1 are skipped since those ends are already in t.
                if (c != null && c[0] > 0 && c[0] < 1 && c[1] >= 0 && c[1] <= 1) t.add(c[0]);
            }
            Collections.sort(t);
            for (int k = 0; k < t.size() - 1; k++) {
                double m = (t.get(k) + t.get(k + 1)) / 2;
                if (outline.contains(axis.xpoints[i] + m * dx, axis.ypoints[i] + m * dy)) {
                    // from is set once, at the first inside piece, while to follows the last one.
                    // Outside stretches between them are kept.
                    if (from < 0) from = i + t.get(k);
                    to = i + t.get(k + 1);
                }
            }
        }
        if (from < 0) return null;
        // first and last are the whole vertices strictly between from and to. For example, from
        // 1.3 and to 3.6 give vertices 2 and 3, so n = 2 and four points. From 1.2 to 1.8 gives n
        // = 0 and just the two ends.
        int first = (int) Math.floor(from) + 1, last = (int) Math.ceil(to) - 1, n = Math.max(last - first + 1, 0);
        double[] x = new double[n + 2], y = new double[n + 2];
        for (int k = 0; k < n + 2; k++) {
            double position = k == 0 ? from : k == n + 1 ? to : first + k - 1;
            // This clamp keeps a position on the final vertex in range. With 5 points and to = 4,
            // i is 3 and the fraction is 1, so there is no read past the end.
            int i = Math.min((int) position, axis.npoints - 2);
            x[k] = axis.xpoints[i] + (position - i) * (axis.xpoints[i + 1] - axis.xpoints[i]);
            y[k] = axis.ypoints[i] + (position - i) * (axis.ypoints[i + 1] - axis.ypoints[i]);
        }
        return new DoublePolygon(x, y, false);
    }

    public ArrayList<Particle> getSegmentedParticle() {
        // By default a split counts only with at least two pieces.
        return getSegmentedParticle(2);
    }

    /**
     * The plain split of mask: its pieces when there are at least minParticleCount of them (and
     * more than one), otherwise the particle itself.
     */
    public ArrayList<Particle> getSegmentedParticle(int minParticleCount) {
        ArrayList<Particle> pieces = getParticles(new ImProcessor(mask), false);
        return pieces.size() >= Math.max(minParticleCount, 2) ? pieces : particle.getArrayList();
    }
}
