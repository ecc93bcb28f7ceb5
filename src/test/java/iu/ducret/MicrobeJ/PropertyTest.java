/*
 * Checks Property in four areas. Typed getters parse stored text and fall back to a default, and
 * dotted keys reach nested values. Range text is read and written as "min-max" and parsed by
 * Range. Criteria strings hold only when all of their semicolon-separated conditions hold.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.*;

import java.awt.Color;

import org.junit.Test;

public class PropertyTest {

    @Test
    public void typedGettersConvertStoredTextAndFallBack() {
        Property p = new Property();
        p.set("D", "0.5");
        p.set("B", "1");
        p.set("F", "true");
        // getI reads a stored 3.7 as 3.
        p.set("I", 3.7);
        // Colour text is four comma-separated components: red, green, blue and alpha.
        p.set("C", "10,20,30,40");
        p.set("A", "1;2;3");
        assertEquals(0.5, p.getD("D", 0), 0);
        assertTrue(p.getB("B", false));
        assertTrue(p.getB("F"));
        assertEquals(3, p.getI("I", 0));
        assertEquals(new Color(10, 20, 30, 40), p.getC("C", null));
        assertArrayEquals(new int[]{1, 2, 3}, p.getArrayI("A", null));
        assertEquals(7, p.getI("MISSING", 7));
        // Both a missing key and text that is not a number return the default.
        assertEquals(-1, p.getD("B_TEXT", -1), 0);
        p.set("B_TEXT", "abc");
        assertEquals(-1, p.getD("B_TEXT", -1), 0);
        assertEquals("x", p.getS("MISSING", "x"));
        // "0.5" is not colour text, so the default colour is returned.
        assertEquals(Color.red, p.getC("D", Color.red));
    }

    @Test
    public void dottedKeysWalkNestedValues() {
        Property p = new Property();
        p.set("PARENT.location.cylindrical.theta", 1.5);
        Value v = new Value(4);
        v.set("start", 2);
        // A Value holds its own number (4) plus sub-keys, so FRAME and FRAME.start read
        // separately.
        p.set("FRAME", v);
        assertEquals(1.5, p.getD("PARENT.location.cylindrical.theta"), 0);
        assertEquals(1.5, p.getP("PARENT.location").getD("cylindrical.theta"), 0);
        assertEquals(4, p.getI("FRAME"));
        assertEquals(2, p.getI("FRAME.start"));
        Property copy = p.duplicate();
        // duplicate copies the nested levels, so changing the copy leaves the original at 1.5.
        copy.set("PARENT.location.cylindrical.theta", 0);
        assertEquals(1.5, p.getD("PARENT.location.cylindrical.theta"), 0);
    }

    @Test
    public void rangeTextRoundTrips() {
        Property p = new Property();
        // With neither key set, the two defaults are joined with a dash.
        assertEquals("0.5-max", p.getRange("MIN", "MAX", "0.5", "max"));
        p.setRange("MIN", "MAX", "0.5-1");
        assertEquals("0.5-1", p.getRange("MIN", "MAX", "0", "max"));
        p.setRange("MIN", "MAX", "2-max");
        assertEquals("2-max", p.getRange("MIN", "MAX", "0", "0"));
        // After "2-max" is stored, the numeric form reports an open upper end.
        assertTrue(p.getRange("MIN", "MAX", 0, 1).isMax());
    }

    @Test
    public void rangeParsesNegativeAndOpenEnds() {
        Range r = new Range("0.5-1");
        assertEquals(0.5, r.min, 0);
        assertEquals(1, r.max, 0);
        assertFalse(r.isMax());
        r = new Range("0-max");
        assertEquals(0, r.min, 0);
        assertTrue(r.isMax());
        // A leading minus on each bound is kept apart from the separating dash, giving -2 and -1.
        r = new Range("-2--1");
        assertEquals(-2, r.min, 0);
        assertEquals(-1, r.max, 0);
    }

    @Test
    public void criteriaMustAllHold() {
        Property p = new Property();
        p.set("AREA", 10);
        p.set("TYPE", "rod");
        // An empty criteria string holds.
        assertTrue(p.fitCriteria(""));
        assertTrue(p.fitCriteria("AREA>5;AREA<20"));
        assertFalse(p.fitCriteria("AREA>5;AREA<8"));
        assertTrue(p.fitCriteria("AREA=10;TYPE=rod"));
        assertTrue(p.fitCriteria("AREA>=10;AREA<=10"));
        // A condition on an absent key fails.
        assertFalse(p.fitCriteria("LENGTH<100"));
    }
}
