/*
 * Checks that a Result shows its rows through its ResultModel. Nested properties become dotted
 * columns in the order they first appear, and each add tells the data listeners. Results put twice
 * under one name are gathered into one table, and getResultData splits rows into series, filters
 * them and sorts them.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class ResultModelTest {

    /**
     * NAME is always set; TYPE and L only when given, so a row without them leaves those cells
     * empty.
     */
    private static Data row(String name, String type, Object length) {
        Data d = new Data();
        d.set("NAME", name);
        if (type != null) d.set("TYPE", type);
        if (length != null) d.set("L", length);
        return d;
    }

    @Test
    public void nestedPropertiesGiveDottedColumnsAndListenersHearRows() {
        Result r = new Result("cells");
        ResultModel m = r.getModel();
        final int[] told = {0};
        m.addDataListener(() -> told[0]++);
        Data d = row("c1", null, null);
        // A Value carrying its own property s yields two columns: FRAME with the value 3 and
        // FRAME.s with 1.
        Value frame = new Value(3);
        frame.set("s", 1);
        d.set("FRAME", frame);
        d.set("PARENT.location.cylindrical.theta", 0.5);
        r.add(d);
        r.add(row("c2", null, 0.8));
        assertEquals(2, told[0]);
        // L comes last because only the second row brings it; a cell a row lacks prints as nothing
        // between commas.
        assertEquals(Arrays.asList("NAME,FRAME,FRAME.s,PARENT.location.cylindrical.theta,L", "c1,3,1,0.5,", "c2,,,,0.8"),
                MicrobeJTable.getLines(m, ","));
        assertEquals(3, m.getValueAt(0, 1));
        assertTrue(r.isAssociationActive());
        assertFalse(new Result().isAssociationActive());
    }

    @Test
    public void secondPutUnderOneNameGathersRows() {
        Result root = new Result("img");
        Result a = new Result("spots");
        a.add(row("s1", null, null));
        root.put("spots", a);
        Result b = new Result("spots");
        b.add(row("s2", null, null));
        Result sub = new Result("sub");
        sub.add(row("s3", null, null));
        b.put("sub", sub);
        root.add(row("c1", null, null), b);
        root.put("spots", b);
        ResultModel m = root.getModel();
        // Four rows: c1 of root, s1 from the first spots result, s2 from the second and s3 from
        // sub nested inside it.
        assertEquals(4, m.getRowCount());
        assertEquals(Arrays.asList("c1", "s1", "s2", "s3"), Arrays.asList(m.getValueAt(0, 0), m.getValueAt(1, 0), m.getValueAt(2, 0), m.getValueAt(3, 0)));
        assertEquals("img.spots.sub", sub.getName(true));
    }

    @Test
    public void resultDataGroupsFiltersAndSorts() {
        Result r = new Result("cells");
        r.add(row("n1", "a", 10));
        r.add(row("n2", "b", 9));
        r.add(row("n3", "a", "9"));
        r.add(row("n4", "a", 0.5));
        r.add(row("n5", "a", null));
        // n4 fails L>1, and the text "9" of n3 passes as the number 9. Series a keeps n1 and n3 in
        // row order, and sorting on column 1 puts n3 (9) before n1 (10).
        ResultData data = r.getModel().getResultData(new String[]{"NAME", "L"}, "TYPE", "", "L>1");
        assertArrayEquals(new Object[]{"a", "b"}, data.series());
        assertArrayEquals(new double[]{10, 9}, data.getD("a")[1], 0);
        assertArrayEquals(new Object[]{"n3", "n1"}, data.getSortedO("a", 1)[0]);

        // With *none* every row falls in one series whose key prints as null. Sorting by L gives
        // 0.5, 9, 9, 10, with n2 before n3 on the tie and n5, which has no L, last.
        data = r.getModel().getResultData(new String[]{"NAME", "L"}, "*none*", "", "");
        assertEquals(1, data.seriesCount());
        assertEquals("null", data.series()[0].toString());
        assertArrayEquals(new Object[]{"n4", "n2", "n3", "n1", "n5"}, data.getSortedO(data.series()[0], 1)[0]);
    }
}
