package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.io.Serializable;

/**
 * A processor with the outlines of its foreground.
 */
public class ImProcessor implements Serializable {

    private static final long serialVersionUID = 1L;

    public ImProcessor(ImageProcessor ip) {
        throw new UnsupportedOperationException();
    }

    public ImageProcessor getProcessor() {
        throw new UnsupportedOperationException();
    }

    public void setRoi() {
        throw new UnsupportedOperationException();
    }

    public Roi[] getRois() {
        throw new UnsupportedOperationException();
    }

    public int getRoiCount() {
        throw new UnsupportedOperationException();
    }

    public static ImageProcessor applyVoronoi(ImageProcessor depthMap, ImageProcessor mask) {
        throw new UnsupportedOperationException();
    }

    public static ImageProcessor applyTreatment(ImageProcessor ip, Roi roi, String command) {
        throw new UnsupportedOperationException();
    }

    public static void fillHoles(ImageProcessor ip, int foreground, int background) {
        throw new UnsupportedOperationException();
    }

    public static boolean isBinary(ImageProcessor ip) {
        throw new UnsupportedOperationException();
    }

    public static boolean isDarkBackground(ImageProcessor ip, Parameter param) {
        throw new UnsupportedOperationException();
    }

    /**
     * Crop of a profile image: mode 0 keeps it; modes 1, 2 and 3 keep height rows from its middle,
     * top or bottom, then scale them to finalHeight rows.
     */
    public static ImageProcessor crop(ImageProcessor ip, int mode, int height, int finalHeight) {
        if (ip == null || mode < 1 || mode > 3 || height <= 0) return ip;
        int y = mode == 1 ? (ip.getHeight() - height) / 2 : mode == 2 ? 0 : ip.getHeight() - height;
        ImageProcessor crop = getNewProcessor(ip, ip.getWidth(), height);
        crop.insert(ip, 0, -y);
        return finalHeight > 0 && finalHeight != height ? crop.resize(ip.getWidth(), finalHeight) : crop;
    }

    /**
     * A blank processor of ip's type and colour table.
     */
    public static ImageProcessor getNewProcessor(ImageProcessor ip, int width, int height) {
        ImageProcessor p = ip.createProcessor(width, height);
        p.setColorModel(ip.getColorModel());
        return p;
    }
}
