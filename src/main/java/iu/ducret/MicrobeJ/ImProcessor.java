package iu.ducret.MicrobeJ;

import ij.ImagePlus;
import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.gui.Wand;
import ij.macro.Interpreter;
import ij.process.ByteProcessor;
import ij.process.ColorProcessor;
import ij.process.FloatProcessor;
import ij.process.FloodFiller;
import ij.process.ImageProcessor;
import ij.process.ShortProcessor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A processor with the outlines of its foreground.
 */
public class ImProcessor implements Serializable {

    private transient ImageProcessor ip;
    private Roi[] rois;
    private static final long serialVersionUID = 1L;

    public ImProcessor(ImageProcessor ip) {
        this.ip = ip;
    }

    public ImageProcessor getProcessor() {
        return ip;
    }

    /**
     * Finds the outlines of the foreground (non-zero pixels), one traced roi per 4-connected
     * object, so that a one-pixel cut line, straight or diagonal, separates two objects. Each
     * outline has a point at every pixel corner along it, so that it can be smoothed.
     */
    public void setRoi() {
        int w = ip.getWidth(), h = ip.getHeight();
        ByteProcessor bp = new ByteProcessor(w, h);
        for (int i = 0; i < w * h; i++) bp.set(i, ip.getf(i) != 0 ? 255 : 0);
        bp.setValue(0);
        Wand wand = new Wand(bp);
        FloodFiller filler = new FloodFiller(bp);
        ArrayList<Roi> list = new ArrayList<Roi>();
        boolean allPoints = Wand.allPoints();
        Wand.setAllPoints(true);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (bp.get(x, y) == 0) continue;
                wand.autoOutline(x, y, 255, 255, Wand.FOUR_CONNECTED);
                list.add(new PolygonRoi(Arrays.copyOf(wand.xpoints, wand.npoints), Arrays.copyOf(wand.ypoints, wand.npoints), wand.npoints, Roi.TRACED_ROI));
                filler.fill(x, y);
            }
        }
        Wand.setAllPoints(allPoints);
        rois = list.toArray(new Roi[0]);
    }

    /**
     * The outlines found by setRoi(), found first when it was not called.
     */
    public Roi[] getRois() {
        if (rois == null) setRoi();
        return rois;
    }

    public int getRoiCount() {
        return getRois().length;
    }

    /**
     * The foreground of depthMap split between the objects of mask: each object grows through the
     * foreground (4-connected, nearest object first), and a one-pixel line is left where two
     * grown objects meet. Foreground not reached by any object stays as it is.
     */
    public static ImageProcessor applyVoronoi(ImageProcessor depthMap, ImageProcessor mask) {
        int w = depthMap.getWidth(), h = depthMap.getHeight(), tail = 0, count = 0;
        int[] label = new int[w * h], queue = new int[w * h];
        for (int i = 0; i < w * h; i++) {
            if (label[i] == 0 && mask.getf(i) != 0 && depthMap.getf(i) != 0) {
                label[i] = ++count;
                int head = tail;
                queue[tail++] = i;
                while (head < tail) tail = grow(queue[head++], label, queue, tail, depthMap, mask);
            }
        }
        // every object pixel is in the queue, so the growth goes on from all objects at once
        for (int head = 0; head < tail; ) tail = grow(queue[head++], label, queue, tail, depthMap, null);
        ByteProcessor result = new ByteProcessor(w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                boolean line = false;
                for (int j = Math.max(y - 1, 0); j <= Math.min(y + 1, h - 1); j++) {
                    for (int k = Math.max(x - 1, 0); k <= Math.min(x + 1, w - 1); k++) {
                        line |= label[j * w + k] != 0 && label[j * w + k] < label[i];
                    }
                }
                if (depthMap.getf(i) != 0 && !line) result.set(i, 255);
            }
        }
        return result;
    }

    /**
     * Gives the label of pixel i to its unlabelled 4-neighbours in the foreground of depthMap (and
     * of mask when given), and queues them.
     */
    private static int grow(int i, int[] label, int[] queue, int tail, ImageProcessor depthMap, ImageProcessor mask) {
        int w = depthMap.getWidth(), x = i % w, y = i / w;
        int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < depthMap.getHeight() - 1 ? i + w : -1};
        for (int j : next) {
            if (j >= 0 && label[j] == 0 && depthMap.getf(j) != 0 && (mask == null || mask.getf(j) != 0)) {
                label[j] = label[i];
                queue[tail++] = j;
            }
        }
        return tail;
    }

    /**
     * Runs ImageJ macro code (for example run("Gaussian Blur...", "sigma=2");) on a copy of the
     * image with the roi selected, and returns the processor of the image it ends on.
     */
    public static ImageProcessor applyTreatment(ImageProcessor ip, Roi roi, String command) {
        ImagePlus imp = new ImagePlus("treatment", ip.duplicate());
        imp.setRoi(roi);
        return new Interpreter().runBatchMacro(command, imp).getProcessor();
    }

    /**
     * Sets to foreground the background pixels that the image border cannot reach (4-connected).
     */
    public static void fillHoles(ImageProcessor ip, int foreground, int background) {
        int w = ip.getWidth(), h = ip.getHeight();
        ByteProcessor outside = new ByteProcessor(w, h);
        for (int i = 0; i < w * h; i++) outside.set(i, ip.get(i) == background ? 255 : 0);
        outside.setValue(128);
        FloodFiller filler = new FloodFiller(outside);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if ((x == 0 || y == 0 || x == w - 1 || y == h - 1) && outside.get(x, y) == 255) filler.fill(x, y);
            }
        }
        for (int i = 0; i < w * h; i++) {
            if (outside.get(i) == 255) ip.set(i, foreground);
        }
    }

    /**
     * A byte image holding only 0 and 255.
     */
    public static boolean isBinary(ImageProcessor ip) {
        return ip instanceof ByteProcessor && ((ByteProcessor) ip).isBinary();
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

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(ip.getWidth());
        out.writeInt(ip.getHeight());
        out.writeObject(ip.getPixels());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int w = in.readInt(), h = in.readInt();
        Object pixels = in.readObject();
        ip = pixels instanceof byte[] ? new ByteProcessor(w, h, (byte[]) pixels)
                : pixels instanceof short[] ? new ShortProcessor(w, h, (short[]) pixels, null)
                : pixels instanceof float[] ? new FloatProcessor(w, h, (float[]) pixels)
                : new ColorProcessor(w, h, (int[]) pixels);
    }
}
