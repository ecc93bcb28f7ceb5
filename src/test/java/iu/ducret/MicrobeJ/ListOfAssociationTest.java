/*
 * Exercises ListOfAssociation on two horizontal rods and a set of point spots. setAssociation
 * links each spot to the rod that holds it, or to one it lies within the outside distance of. The
 * tests then read each spot's cylindrical coordinates and the pole and side counts, and check the
 * filters, removal, colocalization and exclusive assignment. Each rod owns its association list
 * and each spot keeps its link to a parent and an ASSOCIATION_COUNT property, so clearing or
 * filtering a list also changes the spots. The tests clear the lists before associating again
 * within one test.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.*;

import ij.gui.Roi;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ListOfAssociationTest {

    /** Rods A (x 10-70, y 20-30) and B (y 50-60), axes along x; spots by name. */
    private final Particle a = new Particle("A", new Roi(10, 20, 60, 10), 0), b = new Particle("B", new Roi(10, 50, 60, 10), 0);
    private final ArrayList<Particle> rods = new ArrayList<Particle>(Arrays.asList(a, b));

    /**
     * A spot is a Contour of the single point (x, y), built without a Parameter.
     */
    private static Particle spot(String name, double x, double y) {
        return new Particle(name, new Contour(x, y, 0, new ImCalibration()), null);
    }

    // a1 in A's pole-2 cap, a2 and a3 mid-cell on either side, a4 in the pole-1 cap, out 2 px below
    // A, far 10 px from both rods, b1 in B
    private final ArrayList<Particle> spots = new ArrayList<Particle>(Arrays.asList(spot("a1", 67, 25), spot("a2", 41, 27),
        spot("a3", 35, 22), spot("a4", 13, 24), spot("out", 50, 32), spot("far", 40, 40), spot("b1", 30, 55)));

    /**
     * Every run allows spots outside a rod up to 3 px from it; the pairs that follow add keys or
     * override these two.
     */
    private static Parameter param(Object... keyValues) {
        Property p = new Property();
        p.set("ASSOCIATION_OUTSIDE", true);
        p.set("ASSOCIATION_OUTSIDE_DIST_MAX", 3);
        for (int i = 0; i < keyValues.length; i += 2) p.set((String) keyValues[i], keyValues[i + 1]);
        return new Parameter(p);
    }

    private ArrayList<String> names(Particle parent) {
        ArrayList<String> names = new ArrayList<String>();
        for (Particle p : parent.getAssociations().getList()) names.add(p.getName());
        return names;
    }

    /**
     * Associates all spots with both rods in slot 0 under the name "spots", passing the same
     * Parameter twice, and returns A's spot names in list order.
     */
    private ArrayList<String> associate(Object... keyValues) {
        Parameter p = param(keyValues);
        ListOfAssociation.setAssociation(0, "spots", rods, spots, p, p);
        return names(a);
    }

    @Test
    public void associationGivesRowsInTheParentsFrame() {
        // a1 to a4 lie inside A; out is 2 px away, within the 3 px limit; far is 10 px from both
        // rods and is dropped; b1 goes only to B.
        assertEquals(Arrays.asList("a1", "a2", "a3", "a4", "out"), associate());
        assertEquals(Arrays.asList("b1"), names(b));
        assertNull(spots.get(5).getAssociation(a));
        assertEquals(1, spots.get(0).getProperties(null).getI("ASSOCIATION_COUNT"));

        Result result = a.getAssociations().getResult();
        String[] keys = {"PARENT.location.cylindrical.theta", "PARENT.location.cylindrical.p", "PARENT.location.cylindrical.r",
            "PARENT.distance", "PARENT.inside"};
        // Selects A's rows, one series per spot name, holding the five keys in order; getD returns
        // values indexed [key][row].
        ResultData data = result.getModel().getResultData(keys, "NAME", "", "PARENT.name=A");
        assertEquals(5, data.seriesCount());
        double[][] pole2 = data.getD("a1"), mid = data.getD("a2"), other = data.getD("a3"), pole1 = data.getD("a4"), out = data.getD("out");
        // a pole spot: in the cap, at the tip of p = +1, 2 of the 5-pixel half-width past the cap centre
        assertEquals(0, pole2[0][0], 1e-9);
        assertEquals(1, pole2[1][0], 1e-9);
        assertEquals(0.4, pole2[2][0], 1e-9);
        // the other pole's cap, below the axis: p = -1, theta and r negative
        assertTrue(Math.abs(pole1[0][0]) < Math.PI / 2 && pole1[0][0] < 0);
        assertEquals(-1, pole1[1][0], 1e-9);
        assertEquals(-Math.hypot(2, 1) / 5, pole1[2][0], 1e-9);
        // mid-cell spots: p near 0, |theta| = π/2, r signed by side
        assertEquals(0.04, mid[1][0], 1e-9);
        assertEquals(Math.PI / 2, mid[0][0], 1e-9);
        assertEquals(0.4, mid[2][0], 1e-9);
        assertEquals(-0.6, other[2][0], 1e-9);
        assertEquals(-Math.PI / 2, other[0][0], 1e-9);
        // out at y 32 is 2 px below A's edge at y 30 and is flagged outside (0), while a2 is
        // inside (1).
        assertEquals(2, out[3][0], 1e-9);
        assertEquals(0, out[4][0], 0);
        assertEquals(1, mid[4][0], 0);
        assertTrue(result.isAssociationActive());

        // per pole: a3, a4 near pole 1; a1, a2, out near pole 2. Per side: a1, a2, out right.
        Property[] halves = a.getAssociations().getHalvesProperties(1, 0);
        assertEquals(Arrays.asList(2, 3, 3, 2), Arrays.asList(halves[0].getI("total"), halves[1].getI("total"),
            halves[2].getI("total"), halves[3].getI("total")));
        Property counts = a.getAssociations().getProperties();
        assertEquals(5, counts.getI("count"));
        assertEquals(1, counts.getI("outside"));
        assertEquals(5, a.getAssociations().getLinker(0).size());

        // one distance row per spot besides the association rows: out lies 2 px from A
        Result withDistance = a.getAssociations().setToResult(new Result(), true);
        assertEquals(10, withDistance.getModel().getRowCount());
        assertEquals(2, withDistance.getModel().getResultData(new String[]{"DISTANCE"}, "NAME", "", "DISTANCE>0").getD("out")[0][0], 1e-9);
    }

    @Test
    public void filtersKeepTheNearestPerParticlePoleAndSide() {
        // nearest to A's centre: a2, a3, out, a1, a4
        assertEquals(Arrays.asList("a2", "a3"), associate("ASSOCIATION_FILTER", true, "ASSOCIATION_FILTER_MAX_COUNT", 2));
        assertNull(spots.get(0).getAssociation(a));
        // A spot removed by the filter loses its link to A, and its association count drops back
        // to 0.
        assertEquals(0, spots.get(0).getProperties(null).getI("ASSOCIATION_COUNT"));
        a.getAssociations().clear();
        // Mode 1 keeps the 2 nearest per pole: a3 and a4 at pole 1, and a2 and out from a1, a2 and
        // out at pole 2.
        assertEquals(Arrays.asList("a2", "a3", "a4", "out"),
            associate("ASSOCIATION_FILTER", true, "ASSOCIATION_FILTER_MODE", 1, "ASSOCIATION_FILTER_MAX_COUNT", 2));
        a.getAssociations().clear();
        // Mode 2 keeps 1 per side: a2 from a1, a2 and out, and a3 from a3 and a4.
        assertEquals(Arrays.asList("a2", "a3"),
            associate("ASSOCIATION_FILTER", true, "ASSOCIATION_FILTER_MODE", 2, "ASSOCIATION_FILTER_MAX_COUNT", 1));
        // skipped while tracking, the filter stored with the slot runs later
        a.getAssociations().clear();
        associate("ASSOCIATION_FILTER", true, "ASSOCIATION_FILTER_MAX_COUNT", 3, "TRACKING", true);
        assertEquals(5, a.getAssociations().getList().size());
        // By the distances above, the three nearest are a2, a3 and out.
        a.getAssociations().filterAssociation(0);
        assertEquals(Arrays.asList("a2", "a3", "out"), names(a));
    }

    @Test
    public void removeAndClearUpdateEmptinessAndOverlay() {
        associate();
        ListOfAssociation list = a.getAssociations();
        // The overlay holds two items per association: 10 for five spots, and 8 once a1 is
        // removed.
        assertEquals(10, list.getOverlay().size());
        assertTrue(list.remove(spots.get(0)));
        assertEquals(8, list.getOverlay().size());
        assertTrue(b.getAssociations().remove(spots.get(6)));
        assertTrue(b.getAssociations().isEmpty());
        list.clear();
        assertTrue(list.isEmpty());
        assertEquals(0, list.getOverlay().size());
        assertNull(spots.get(1).getAssociation(a));
    }

    @Test
    public void propertiesAndColocalizationVisitTheFilledSlots() {
        associate();
        ArrayList<Particle> other = new ArrayList<Particle>(Arrays.asList(spot("c1", 41.5, 27)));
        // A second slot, index 2, named "other", gets c1 half a pixel right of a2; its second
        // Parameter wraps null.
        ListOfAssociation.setAssociation(2, "other", rods, other, param(), new Parameter(null));
        Property counts = a.getAssociations().getProperties();
        // Counts add across slots (5 + 1) and are also kept under each slot's name.
        assertEquals(6, counts.getI("count"));
        assertEquals(5, counts.getP("spots").getI("count"));
        assertEquals(1, counts.getP("other").getI("count"));
        // With argument 1, a2 and c1, 0.5 px apart, are each marked COLOCALIZATION 1, while a3,
        // farther from c1, gets no such key.
        a.getAssociations().setColocalization(1);
        assertEquals(1, spots.get(1).getProperties(null).getI("COLOCALIZATION"));
        assertEquals(1, other.get(0).getProperties(null).getI("COLOCALIZATION"));
        assertNull(spots.get(2).getProperties(null).get("COLOCALIZATION"));
    }

    @Test
    public void setAsksTheChildAndFiltersOutsideSpotsWithTheOutsideFilter() {
        ArrayList<Particle> list = new ArrayList<Particle>(Arrays.asList(spots.get(0), spots.get(4), spot("touch", 60, 30.5)));
        // set works on A's list alone. a1 meets the inside filter PARENT.inside=1. out, 2 px away,
        // passes the outside filter PARENT.distance>1, while touch, 0.5 px below A's lower edge,
        // fails it.
        a.getAssociations().set(0, "spots", list, param("ASSOCIATION_INSIDE_FILTER", "PARENT.inside=1",
            "ASSOCIATION_OUTSIDE_FILTER", "PARENT.distance>1"));
        assertEquals(Arrays.asList("a1", "out"), names(a));
        Association link = spots.get(0).getAssociation(a);
        assertEquals(67, link.x, 1e-9);
        // a1 sits at the p = +1 pole, stored as indicePole 1.
        assertEquals(1, link.indicePole);
        assertFalse(spots.get(4).getAssociation(a).inside);
    }

    @Test
    public void pointSpotsJustPastEitherTipDoNotOverlapTheCell() {
        // Each point lies 0.5 px beyond one tip of A (x 10 and x 70) on the row y 25.5, and both
        // are associated with A.
        ArrayList<Particle> tips = new ArrayList<Particle>(Arrays.asList(spot("left", 9.5, 25.5), spot("right", 70.5, 25.5)));
        Parameter p = param("ASSOCIATION_OUTSIDE_OVERLAP", false);
        ListOfAssociation.setAssociation(0, "spots", rods, tips, p, p);
        assertEquals(Arrays.asList("left", "right"), names(a));
    }

    @Test
    public void anExclusiveSpotInsideTwoCellsKeepsTheNearest() {
        // C spans x 50 to 110, so it overlaps A from 50 to 70, and s at (66, 25) lies in both.
        Particle c = new Particle("C", new Roi(50, 20, 60, 10), 0);
        ArrayList<Particle> parents = new ArrayList<Particle>(Arrays.asList(a, c)), shared = spot("s", 66, 25).getArrayList();
        ListOfAssociation.setAssociation(0, "spots", parents, shared, param(), param());
        // Without the exclusive setting, s joins both rods.
        assertEquals(2, shared.get(0).getProperties(null).getI("ASSOCIATION_COUNT"));
        a.getAssociations().clear();
        c.getAssociations().clear();
        // 26 px from A's centre, 14 px from C's
        ListOfAssociation.setAssociation(0, "spots", parents, shared, param("ASSOCIATION_INSIDE_EXCLUSIVE", true), param());
        assertTrue(a.getAssociations().isEmpty());
        assertNull(shared.get(0).getAssociation(a));
        assertNotNull(shared.get(0).getAssociation(c));
        // The exclusive run leaves s only with C, and its count falls from 2 to 1.
        assertEquals(1, shared.get(0).getProperties(null).getI("ASSOCIATION_COUNT"));
    }
}
