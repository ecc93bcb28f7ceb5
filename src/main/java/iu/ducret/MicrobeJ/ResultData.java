package iu.ducret.MicrobeJ;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * The rows of a result grouped by the value of a serie, read through a list of keys.
 */
public class ResultData {

    private final String[] keys;
    /**
     * Series keep the order in which they were first added, and keys are compared with equals, so
     * "1" and 1 are different series.
     */
    private final LinkedHashMap<Object, ArrayList<Property>> groups = new LinkedHashMap<Object, ArrayList<Property>>();

    public ResultData(String[] keys) {
        this.keys = keys;
    }

    /**
     * Adds row to the group serie, made where missing; a null row only makes the group.
     */
    public void add(Object serie, Property row) {
        ArrayList<Property> group = groups.get(serie);
        if (group == null) {
            group = new ArrayList<Property>();
            groups.put(serie, group);
        }
        // A group can exist with no rows, so a serie can be listed even when no row fits.
        if (row != null) group.add(row);
    }

    public Object[] series() {
        return groups.keySet().toArray();
    }

    public int seriesCount() {
        return groups.size();
    }

    /**
     * The values of each key (first index) for each row of the serie (NaN where missing).
     */
    public double[][] getD(Object serie) {
        ArrayList<Property> rows = getRows(serie);
        // The key index comes first: 2 keys over 3 rows give a 2x3 array.
        double[][] d = new double[keys.length][rows.size()];
        for (int k = 0; k < keys.length; k++)
            for (int i = 0; i < rows.size(); i++)
                d[k][i] = rows.get(i).getD(keys[k], Double.NaN);
        return d;
    }

    /**
     * The stored objects of each key for each row of the serie, the rows sorted on the key at
     * index column.
     */
    public Object[][] getSortedO(Object serie, int column) {
        // Sorts a copy, so the stored group keeps its order.
        ArrayList<Property> rows = new ArrayList<Property>(getRows(serie));
        Collections.sort(rows, comparator(keys[column]));
        Object[][] o = new Object[keys.length][rows.size()];
        for (int k = 0; k < keys.length; k++)
            for (int i = 0; i < rows.size(); i++)
                o[k][i] = rows.get(i).get(keys[k]);
        return o;
    }

    private ArrayList<Property> getRows(Object serie) {
        ArrayList<Property> rows = groups.get(serie);
        // An unknown serie gives arrays of length 0.
        return rows != null ? rows : new ArrayList<Property>();
    }

    /**
     * Orders rows ascending on the value of key: numbers numerically, else by text; rows missing
     * the value last.
     */
    public static Comparator<Property> comparator(final String key) {
        return new Comparator<Property>() {
            @Override
            public int compare(Property p1, Property p2) {
                Object a = p1.get(key), b = p2.get(key);
                // Returns 1 when only a is null, so rows missing the value sort after all the
                // others.
                if (a == null || b == null) return a == null ? (b == null ? 0 : 1) : -1;
                double x = toNumber(a), y = toNumber(b);
                // Numbers compare by value, so "9" comes before "10". If either side is text, both
                // compare as text, where "10" comes before "9".
                if (!Double.isNaN(x) && !Double.isNaN(y)) return Double.compare(x, y);
                return Property.toString(a).compareTo(Property.toString(b));
            }
        };
    }

    private static double toNumber(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return Double.parseDouble(Property.toString(o));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
