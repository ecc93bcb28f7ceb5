package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.util.ArrayList;

/**
 * An image region to search for spots: the image (searched inside activeRoi when one is set) or
 * a binary mask whose objects are the spots, its offset (deltaX, deltaY) and scale in the full
 * image, and its slice and frame. After a search it keeps the mask of the spots found.
 */
public class ImMask {

    public int deltaX, deltaY, slice, frame;
    public double scale = 1;
    public Roi activeRoi;
    private final ImageProcessor ip;
    private ImageProcessor maskIp;
    private ByteProcessor mask;

    public ImMask(ImageProcessor ip) {
        this(ip, null);
    }

    public ImMask(ImageProcessor ip, Roi activeRoi) {
        this.ip = ip;
        this.activeRoi = activeRoi;
    }

    public ImageProcessor getProcessor() {
        return ip;
    }

    /**
     * The binary mask of objects given instead of a search, or null.
     */
    public ImageProcessor getMaskProcessor() {
        return maskIp;
    }

    public void setMaskProcessor(ImageProcessor maskIp) {
        this.maskIp = maskIp;
    }

    /**
     * Makes the mask of the spots (255 on 0, the image's size): each outline filled, or the pixel
     * of a spot that is a point.
     */
    public void setMask(ArrayList<Particle> particles) {
        // The mask has the size of this region's image, not of the full image.
        mask = new ByteProcessor(ip.getWidth(), ip.getHeight());
        mask.setColor(255);
        for (Particle p : particles) {
            // Particles are in full-image coordinates and are moved by -delta, then scaled, into
            // the mask.
            Roi roi = ListOfRoi.transform(p.getRoi(), -deltaX, -deltaY, scale);
            if (roi.isArea()) {
                mask.fill(roi);
            } else {
                // The cast truncates. With delta (20, 10) and scale 1, the point (25.7, 10.2) sets
                // pixel (5, 0).
                mask.set((int) ((p.getX() - deltaX) * scale), (int) ((p.getY() - deltaY) * scale), 255);
            }
        }
    }

    /**
     * The mask made by setMask, or null before it.
     */
    public ByteProcessor getMask() {
        return mask;
    }
}
