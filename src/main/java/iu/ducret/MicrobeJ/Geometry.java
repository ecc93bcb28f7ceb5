package iu.ducret.MicrobeJ;

import java.util.Arrays;

/**
 * Reductions of an array of values; NaN entries are ignored and an empty array gives NaN.
 */
public class Geometry {

    /**
     * The statistics a line of pixels can be reduced to; a signal's stat is a position here.
     */
    public static final String[] STATISTIC_NAME = {"Mean", "Max", "Min", "Median"};

    public static double get(double[] values, int stat) {
        // Any stat other than 1, 2 or 3 gives the mean, including out-of-range values.
        switch (stat) {
            case 1:
                return max(values);
            case 2:
                return min(values);
            case 3:
                return median(values);
            default:
                return mean(values);
        }
    }

    static double[] finite(double[] values) {
        double[] v = new double[values.length];
        int n = 0;
        // Only NaN is dropped; infinite values stay and count.
        for (double d : values) if (!Double.isNaN(d)) v[n++] = d;
        return Arrays.copyOf(v, n);
    }

    public static double mean(double[] values) {
        double[] v = finite(values);
        double sum = 0;
        for (double d : v) sum += d;
        return v.length > 0 ? sum / v.length : Double.NaN;
    }

    public static double max(double[] values) {
        double[] v = finite(values);
        double m = Double.NaN;
        // Starting from NaN lets the first value set m.
        for (double d : v) m = Double.isNaN(m) || d > m ? d : m;
        return m;
    }

    public static double min(double[] values) {
        double[] v = finite(values);
        double m = Double.NaN;
        for (double d : v) m = Double.isNaN(m) || d < m ? d : m;
        return m;
    }

    public static double median(double[] values) {
        double[] v = finite(values);
        if (v.length == 0) return Double.NaN;
        // Only the copy is sorted, so the caller's array keeps its order.
        Arrays.sort(v);
        int h = v.length / 2;
        // An even count averages the two middle values: {1, 2, 3, 4} gives 2.5.
        return v.length % 2 == 1 ? v[h] : (v[h - 1] + v[h]) / 2;
    }
}
