/*
 * Exercises ListOfMaxima.get on synthetic images of Gaussian spots and on binary blobs. It checks
 * peaks found as points or as outlines, intensity read even when the mask is offset, area limits,
 * the cut-off and a roi. It also covers dark backgrounds, splitting touching spots, sub-pixel
 * fitting and duplicating a list. Spot centres are placed on pixel centres, so the found maxima
 * must match the expected positions exactly.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.*;

import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;
import ij.process.ShortProcessor;

import java.util.ArrayList;

import org.junit.Test;

public class ListOfMaximaTest {

    /** Gaussian spots {x, y, height} of sigma 2 on a background of 100, values at pixel centres. */
    private static ShortProcessor spots(int w, int h, double[]... spots) {
        ShortProcessor ip = new ShortProcessor(w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The term (7x + 13y) mod 5 adds 0 to 4 so the background is not flat; exp(-d²/8)
                // is a Gaussian of sigma 2 sampled at pixel centres x + 0.5, y + 0.5.
                double v = 100 + (x * 7 + y * 13) % 5;
                for (double[] s : spots) v += s[2] * Math.exp(-((x + 0.5 - s[0]) * (x + 0.5 - s[0]) + (y + 0.5 - s[1]) * (y + 0.5 - s[1])) / 8);
                ip.setf(x, y, (float) v);
            }
        }
        return ip;
    }

    /**
     * Heights fall from first to last, the order in which the spots are expected back.
     */
    private static final double[][] THREE = {{15.5, 15.5, 1000}, {40.5, 20.5, 800}, {25.5, 40.5, 600}};

    /**
     * Tolerance is 50 unless a later pair overrides it; other pairs add keys.
     */
    private static Parameter param(Object... keyValues) {
        Property p = new Property();
        p.set("TOLERANCE", 50);
        for (int i = 0; i < keyValues.length; i += 2) p.set((String) keyValues[i], keyValues[i + 1]);
        return new Parameter(p);
    }

    private static ArrayList<Particle> find(ImageProcessor ip, Parameter param) {
        return ListOfMaxima.get(new ImMask(ip), 0, 0, param);
    }

    /**
     * Compares in list order, so the found particles must come back in the same order as the
     * expected array.
     */
    private static void assertAt(double[][] expected, ArrayList<Particle> found, double delta) {
        assertEquals(expected.length, found.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], found.get(i).getX(), delta);
            assertEquals(expected[i][1], found.get(i).getY(), delta);
        }
    }

    @Test
    public void spotsAreFoundAtTheirPeaksAsPointsOrOutlines() {
        ArrayList<Particle> points = find(spots(60, 60, THREE), param());
        assertAt(THREE, points, 0);
        for (Particle m : points) assertEquals(0, m.getPolygon().getArea(), 0);
        // At pixel (15, 15) the pattern term is 300 mod 5 = 0, so the peak reads 100 + 1000 =
        // 1100.
        assertEquals(1100, points.get(0).getProperties(null).getD("INTENSITY", 0), 5);
        // a mask placed at (10, 5) in the full image: the intensity is still the peak's own
        ImMask placed = new ImMask(spots(60, 60, THREE));
        placed.deltaX = 10;
        placed.deltaY = 5;
        Particle moved = ListOfMaxima.get(placed, 0, 0, param()).get(0);
        // deltaX 10 moves the first spot from x 15.5 in the crop to 25.5 in image coordinates.
        assertEquals(25.5, moved.getX(), 0);
        assertEquals(1100, moved.getProperties(null).getD("INTENSITY", 0), 5);

        ImMask mask = new ImMask(spots(60, 60, THREE));
        ArrayList<Particle> outlines = ListOfMaxima.get(mask, 0, 0, param("DETECTION_MODE", 1));
        assertAt(THREE, outlines, 0);
        for (Particle m : outlines) {
            assertTrue(m.getPolygon().contains(m.getX(), m.getY()));
            assertTrue(m.getPolygon().getArea() > 9);
            // Detection marks each peak's pixel with 255 in the mask.
            assertEquals(255, mask.getMask().get((int) m.getX(), (int) m.getY()));
        }
        assertFalse(outlines.get(0).overlaps(outlines.get(1)));
        // the brighter spot reaches further above the background
        assertTrue(outlines.get(0).getPolygon().getArea() > outlines.get(2).getPolygon().getArea());
        // with a maximum area within the image: half-way down from the peak (21 pixels), and a ring
        Particle half = ListOfMaxima.get(new ImMask(spots(60, 60, THREE)), 0, 0, param("DETECTION_MODE", 1, "MAXIMA_MAX_AREA", 3600)).get(0);
        assertEquals(37, half.getPolygon().getArea(), 0);
        // an area range filters out spots in detailed mode
        Particle small = ListOfMaxima.get(new ImMask(spots(60, 60, THREE)), 0, 0, param("DETECTION_MODE", 1, "AREA_MIN", 1000)).get(0);
        // AREA_MIN 1000 leaves the spot in the list but marks it as not relevant.
        assertFalse(small.isRelevant());

        // cut-off: the highest peaks are kept
        assertAt(new double[][]{THREE[0], THREE[1]}, find(spots(60, 60, THREE), param("CUT_OFF", 2)), 0);
        // a spot within a roi
        assertAt(new double[][]{THREE[1]}, ListOfMaxima.get(new ImMask(spots(60, 60, THREE), new Roi(30, 10, 20, 20)), 0, 0, param()), 0);
    }

    @Test
    public void darkSpotsOnALightBackgroundAreFound() {
        ShortProcessor ip = spots(60, 60, THREE);
        // Inverting makes the spots dark on a light background, and the same three centres are
        // still found.
        ip.invert();
        assertAt(THREE, find(ip, param()), 0);
        // the setting overrides the image
        assertTrue(ImProcessor.isDarkBackground(ip, param("DARK_BACKGROUND", true)));
    }

    @Test
    public void touchingSpotsAreSplitAlsoAtTheEdge() {
        // x 20.5 puts the pair inside the image and x 1.5 against its left edge; the second spot
        // is 6 px to the right, so the split falls near x + 3.
        for (double x : new double[]{20.5, 1.5}) {
            double[][] two = {{x, 20.5, 1000}, {x + 6, 20.5, 900}};
            Parameter param = param("DETECTION_MODE", 1, "MAXIMA_SEGMENTATION", true);
            ArrayList<Particle> found = find(spots(50, 40, two), param);
            assertAt(two, found, 0);
            Particle a = found.get(0), b = found.get(1);
            assertFalse(a.overlaps(b));
            assertTrue(a.isSegmented() && b.isSegmented());
            assertTrue(a.getPolygon().contains(a.getX(), a.getY()));
            assertTrue(b.getPolygon().contains(b.getX(), b.getY()));
            // they meet half-way, where the crop was placed in the image
            assertEquals(x + 3, a.getBounds().getMaxX(), 1);
            assertEquals(x + 3, b.getBounds().getMinX(), 1);

            // without segmentation they overlap; overlap removal keeps the brighter
            ArrayList<Particle> one = find(spots(50, 40, two), param("DETECTION_MODE", 1, "MAXIMA_OVERLAPPING", true, "MAXIMA_OVERLAPPING_PROPERTY", "INTENSITY"));
            assertAt(new double[][]{two[0]}, one, 0);
        }
    }

    @Test
    public void aBinaryImageGivesItsObjects() {
        ByteProcessor ip = new ByteProcessor(40, 30);
        ip.setColor(255);
        ip.fill(new Roi(5, 5, 6, 4));
        ip.fill(new Roi(20, 10, 10, 10));
        // The 6×4 block at (5, 5) and the 10×10 block at (20, 10) have centres (8, 7) and (25,
        // 15); their outlines enclose 24 and 100 pixels.
        assertAt(new double[][]{{8, 7}, {25, 15}}, find(ip, param()), 0);
        ArrayList<Particle> outlines = find(ip, param("DETECTION_MODE", 1));
        assertEquals(24, outlines.get(0).getPolygon().getArea(), 0);
        assertEquals(100, outlines.get(1).getPolygon().getArea(), 0);
    }

    @Test
    public void subPixelFitMovesTheCentreTowardTheTrueOne() {
        // This centre is off the pixel grid; the fit must land within 0.05 px of it, and the point
        // polygon must carry the fitted position.
        double[][] spot = {{20.2, 15.8, 1000}};
        Particle m = find(spots(40, 30, spot), param("MAXIMA_FIT", true)).get(0);
        assertEquals(20.2, m.getX(), 0.05);
        assertEquals(15.8, m.getY(), 0.05);
        assertEquals(m.getX(), m.getPolygon().xpoints[0], 1e-6);
    }

    @Test
    public void duplicateGivesAnEqualListWithItsOwnParticles() {
        ListOfMaxima list = new ListOfMaxima();
        list.put(0, find(spots(60, 60, THREE), param()));
        // newParticle names the added point m0, making four particles in frame 0.
        list.put(0, list.newParticle(5.5, 5.5, 0));
        ShortProcessor ip = spots(60, 60, THREE);
        list.updateBoundary(0, ip, 0, 30, 2, ImStatistics.getBackgroundStatistics(ip, true, "Triangle"), false);
        ListOfMaxima copy = list.duplicate();
        Particle[] a = list.toArray(0), b = copy.toArray(0);
        assertEquals(4, b.length);
        assertEquals("m0", b[3].getName());
        for (int i = 0; i < a.length; i++) {
            // Each copied particle is a separate object with the same position and outline area.
            assertNotSame(a[i], b[i]);
            assertEquals(a[i].getX(), b[i].getX(), 0);
            assertEquals(a[i].getPolygon().getArea(), b[i].getPolygon().getArea(), 0);
        }
        assertTrue(a[0].getPolygon().getArea() > 9 && a[0].getPolygon().getArea() <= 30);
        assertEquals(1, b[3].getPolygon().getArea(), 0);
        // The copy continues the naming counter, so its next particle is m1.
        assertEquals("m1", copy.newParticle(1, 1, 0).getName());
    }
}
