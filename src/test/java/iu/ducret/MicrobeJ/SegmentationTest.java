/*
 * Cuts a particle covering two touching rods in three ways and checks the pieces.
 * ClusterSegmentation splits the mask within the area, length and width limits of a Parameter.
 * LineSegmentation cuts along drawn lines, and SeptumSegmentation cuts only at septa of type
 * SEGMENTATION. When nothing is cut, those two return the very particle they were given.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.*;

import ij.gui.Line;
import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.process.ByteProcessor;

import java.util.ArrayList;

import org.junit.Test;

public class SegmentationTest {

    /** Two bright rods end to end (x 10-39 and 40-69, y 20-29) with a dimmer contact. */
    private static ByteProcessor rods() {
        ByteProcessor ip = new ByteProcessor(80, 50);
        ip.setValue(200);
        ip.fill(new Roi(10, 20, 60, 10));
        ip.setValue(100);
        // The strip overwrites the bright fill at x 39 and 40, so the rods meet through a 2-pixel
        // dimmer contact.
        ip.fill(new Roi(39, 20, 2, 10));
        return ip;
    }

    private static Parameter rodParameter(String areaMax) {
        return rodParameter(areaMax, 0);
    }

    /**
     * filter goes into the first slot of SEGMENTATION_FILTER and only the first segmentation
     * method is on; detection mode 2 comes back on each piece's shape filter.
     */
    private static Parameter rodParameter(String areaMax, int filter) {
        Property p = new Property();
        p.set("SEGMENTATION_FILTER", new int[]{filter, 0, 0, 0, 0});
        p.set("DETECTION_MODE", 2);
        p.setRange("AREA_MIN", "AREA_MAX", "50-" + areaMax);
        p.setRange("LENGTH_MIN", "LENGTH_MAX", "10-60");
        p.setRange("WIDTH_MIN", "WIDTH_MAX", "4-14");
        p.set("SEGMENTATION_METHOD_ACTIVE", new int[]{1, 0, 0, 0, 0});
        return new Parameter(p);
    }

    @Test
    public void clusterSegmentationSplitsTouchingRodsOrFallsBack() {
        Roi blob = new Roi(10, 20, 60, 10);
        ArrayList<Particle> parts = new ClusterSegmentation(blob, 8, rods(), rodParameter("1000"), true).getSegmentedParticle(2);
        assertEquals(2, parts.size());
        for (Particle p : parts) {
            // Each rod spans rows 20 to 29, so its centre lies near y 25. The two centres sit
            // about 30 apart, one rod's length, and the areas add up to the 60 by 10 = 600 pixels
            // of the blob.
            assertEquals(25, p.getY(), 0.5);
            assertEquals(2, p.getShapeFilter().detectionMode);
        }
        assertEquals(30, Math.abs(parts.get(0).getX() - parts.get(1).getX()), 1);
        assertEquals(600, parts.get(0).getPolygon().getArea() + parts.get(1).getPolygon().getArea(), 15);
        // the shape index map keeps the rods (ridges) and drops the dim contact
        assertEquals(2, new ClusterSegmentation(blob, 8, rods(), rodParameter("1000", 1), true).getSegmentedParticle(2).size());

        // no rod fits an area of at most 100: the plain split of the one-piece mask is the particle
        parts = new ClusterSegmentation(blob, 8, rods(), rodParameter("100"), true).getSegmentedParticle(2);
        assertEquals(1, parts.size());
        assertEquals(blob.getBounds(), parts.get(0).getBounds());
    }

    @Test
    public void lineSegmentationCutsAtTheLine() {
        Particle rod = new Particle("b", new Roi(10, 20, 60, 10), 0);
        Roi[] lines = {new Line(40, 15, 40, 35)};
        // The line at x 40 crosses the whole rod from y 15 to 35, giving a left part from x 10 to
        // about 40 and a right part ending at x 70.
        ArrayList<Particle> parts = new LineSegmentation(rod, lines, rods(), new Parameter(null), true).getSegmentedParticle();
        assertEquals(2, parts.size());
        assertEquals(10, parts.get(0).getBounds().x);
        assertEquals(40, parts.get(0).getBounds().x + parts.get(0).getBounds().width, 1);
        assertEquals(70, parts.get(1).getBounds().x + parts.get(1).getBounds().width);

        parts = new LineSegmentation(rod, rods(), new Parameter(null), true).getSegmentedParticle();
        assertEquals(1, parts.size());
        assertSame(rod, parts.get(0));
    }

    private static Septum septum(int type) {
        // A vertical polyline at x 40 through the rod's height, with the value 0.5.
        Roi line = new PolygonRoi(new float[]{40, 40, 40}, new float[]{20, 25, 30}, 3, Roi.POLYLINE);
        return new Septum("s", line, 0, 0.5, type, null);
    }

    @Test
    public void septumSegmentationCutsAtSegmentationSepta() {
        Particle rod = new Particle("b", new Roi(10, 20, 60, 10), 0);
        ArrayList<Particle> septa = new ArrayList<Particle>();
        septa.add(septum(Septum.SEGMENTATION));
        ArrayList<Particle> parts = new SeptumSegmentation(rod, septa, rods(), new Parameter(null), true).getSegmentedParticle();
        assertEquals(2, parts.size());
        // each half keeps its part of the rod's axis
        DoublePolygon axis = parts.get(1).getAxis();
        // The right half's axis runs from about 41 to the rod's end at 70.
        assertEquals(41, axis.xpoints[0], 0.5);
        assertEquals(70, axis.xpoints[1], 0.5);

        Septum normal = septum(Septum.NORMAL);
        // A NORMAL septum counts as relevant yet makes no cut.
        assertTrue(normal.isRelevant(null));
        septa.set(0, normal);
        parts = new SeptumSegmentation(rod, septa, rods(), new Parameter(null), true).getSegmentedParticle();
        assertEquals(1, parts.size());
        assertSame(rod, parts.get(0));

        Property display = new Property();
        display.set("LABEL_NAME", "ratio");
        Roi label = normal.getLabelRoi(null, new Display(display));
        // The label sits at the polyline's middle point (40, 25) and, with LABEL_NAME ratio, shows
        // the 0.5 given to the septum.
        assertEquals(40, label.getXBase(), 0);
        assertEquals(25, label.getYBase(), 0);
        assertEquals("0.5", ((ij.gui.TextRoi) label).getText().trim());
    }
}
