package iu.ducret.MicrobeJ;

import static org.junit.Assert.*;

import ij.gui.Roi;
import ij.measure.Calibration;
import ij.process.ByteProcessor;

import org.apache.commons.lang3.SerializationUtils;
import org.junit.Test;

public class LineageTest {

    private ImPlus image;
    private TimeParticle a, b, c, d, e;

    /**
     * A (frames 2-5, x 10-30) divides into B (6-11, x 10-20) and C (6-9, x 20-30); B divides
     * into D (12-14, x 10-15) and E (12-13, x 15-20). All at y 10-16; 5 min between frames.
     */
    private Lineage tree() {
        image = new ImPlus("movie", new ByteProcessor(40, 30));
        Calibration cal = image.getCalibration();
        cal.frameInterval = 5;
        cal.setTimeUnit("min");
        Property settings = new Property();
        settings.set("LINEAGE_DIVISION_RESULT", true);
        Parameter param = new Parameter(settings, image);
        a = cell("A", 10, 20, 2, 5, param);
        b = cell("B", 10, 10, 6, 11, param);
        c = cell("C", 20, 10, 6, 9, param);
        d = cell("D", 10, 5, 12, 14, param);
        e = cell("E", 15, 5, 12, 13, param);
        a.addChild(b);
        a.addChild(c);
        b.addChild(d);
        b.addChild(e);
        return new Lineage("L1", a);
    }

    /**
     * Builds one particle per frame from 'from' to 'to' inclusive, all with the same box.
     */
    private static TimeParticle cell(String name, int x, int width, int from, int to, Parameter param) {
        Particle[] parts = new Particle[to - from + 1];
        for (int f = from; f <= to; f++) parts[f - from] = new Particle(name + f, new Roi(x, 10, width, 6), f, param);
        return new TimeParticle(name, parts);
    }

    /**
     * Returns the value in the named column, or null when no column has that name.
     */
    private static Object cell(ResultModel model, int row, String column) {
        for (int i = 0; i < model.getColumnCount(); i++) {
            if (model.getColumnName(i).equals(column)) return model.getValueAt(row, i);
        }
        return null;
    }

    @Test
    public void lineageIsComputedFromTheTree() {
        Lineage lineage = tree();
        ResultModel model = lineage.getResult().getModel();
        assertEquals("Lineage_A", lineage.getTitle());
        assertEquals(1, model.getRowCount());
        // Frames are reported one-based: A's first frame 2 becomes 3 and D's last frame 14 becomes
        // 15.
        assertEquals(3, cell(model, 0, "FRAME"));
        assertEquals(3, cell(model, 0, "FRAME.start"));
        assertEquals(15, cell(model, 0, "FRAME.end"));
        assertEquals(5, cell(model, 0, "COUNT"));
        // A and B divide; only B has a parent, so the doubling time is B's life: 5 frames of 5 min
        assertEquals(2, cell(model, 0, "DIVISION"));
        assertEquals(25.0, cell(model, 0, "DOUBLING_TIME"));
        // members live 3, 5, 2, 1 and 3 frames; the lineage spans frames 2 to 14
        assertEquals(2.8, (Double) cell(model, 0, "LIFESPAN"), 1e-9);
        assertEquals(12, cell(model, 0, "LIFESPAN.total"));

        // each frame's particle carries its slice from the root's start and its time
        StringValue slice = (StringValue) d.toArray()[1].getProperties(d).get("lineage");
        // D's second particle is at frame 13, 11 frames after A's start; 11 × 5 min gives 55.
        assertEquals(11, slice.get("slice"));
        assertEquals(55.0, ((TimeValue) slice.get("time")).getValue());

        // the second child is stalked, its generation stored
        Result rows = new Result();
        c.setToResult(rows, false);
        assertEquals(true, cell(rows.getModel(), 0, "LINEAGE.stalked"));
        assertEquals(false, cell(rows.getModel(), 0, "LINEAGE.swarmer"));
        assertEquals(1, cell(rows.getModel(), 0, "DIVISION_INDEX"));

        ResultModel division = lineage.getDivisionResult("division").getModel();
        // The single row is B's division into D and E, with A as the parent.
        assertEquals(1, division.getRowCount());
        assertEquals("L1", cell(division, 0, "NAME"));
        assertEquals(4, cell(division, 0, "FRAME.r"));
        assertEquals(2, cell(division, 0, "CHILD_COUNT"));
        assertEquals("D", cell(division, 0, "CHILD_1"));
        assertEquals("E", cell(division, 0, "CHILD_2"));
        assertSame(a, cell(division, 0, "PARENT"));

        assertEquals("L1", lineage.getValueAt(0, new Heading("NAME")));
        // The same one-based frames as the result model: start 3, end 15.
        assertEquals(3, lineage.getValueAt(0, new Heading("lineage.START")));
        assertEquals(15, lineage.getValueAt(0, new Heading("END")));
        assertEquals(12, lineage.getValueAt(0, new Heading("LIFESPAN")));
        // One overlay roi per particle: A 4, B 6, C 4, D 3 and E 2 give 19.
        assertEquals(19, lineage.getOverlay().size());
        assertTrue(lineage.contains(image));
    }

    @Test
    public void aNullMemberIsSkipped() {
        Lineage lineage = tree();
        lineage.toList().add(null);
        // The appended null is passed over when the lifespan is recomputed, so the mean stays 2.8.
        lineage.updateSliceEnd();
        assertEquals(2.8, (Double) cell(lineage.getResult().getModel(), 0, "LIFESPAN"), 1e-9);
    }

    @Test
    public void serializedLineageKeepsItsMembers() {
        Lineage back = SerializationUtils.clone(tree());
        TimeParticle[] members = back.toArray();
        assertEquals(5, members.length);
        String names = "";
        for (TimeParticle t : members) names += t.name;
        // Members come depth-first: B's children D and E come before A's second child C.
        assertEquals("ABDEC", names);
        // The parent link points at the deserialized A, not at a separate copy of it.
        assertSame(members[0], members[1].lineageParent);
        assertEquals(5, back.properties.getI("COUNT"));
    }

    @Test
    public void selectionAnswersByFrame() {
        Lineage lineage = tree();
        // (25, 13) lies in A at frame 3, in C at frame 7, in neither D nor E at frame 12
        assertTrue(lineage.contains(25, 13, 3));
        assertTrue(lineage.isItemSelected(0, 0, 7, 25, 13));
        assertFalse(lineage.contains(25, 13, 12));
        DoublePolygon area = new DoublePolygon(new Roi(11, 11, 2, 2));
        // The small square lies inside D at frame 12; at frame 15 no member is alive, D ending at
        // 14.
        assertTrue(lineage.isOverlapped(area, 12));
        assertFalse(lineage.isOverlapped(area, 15));
        // C's centre (25, 13) is inside this wide area at frame 8; D and E at frame 12 are not
        DoublePolygon wide = new DoublePolygon(new Roi(21, 0, 19, 30));
        assertTrue(lineage.isItemSelected(0, 0, 8, wide));
        assertFalse(lineage.isItemSelected(0, 0, 12, wide));
    }
}
