/*
 * Computes the count, mean, minimum, maximum and sample standard deviation of the values once, at
 * construction.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * Statistics of a set of pixel values.
 */
public class Statistics implements Serializable {

    public final int n;
    public final double mean, sd, min, max;
    private static final long serialVersionUID = 1L;

    public Statistics(double[] values) {
        n = values.length;
        mean = Geometry.mean(values);
        min = Geometry.min(values);
        max = Geometry.max(values);
        double ss = 0;
        for (double v : values) ss += (v - mean) * (v - mean);
        // The sample sd divides by n − 1 and is 0 for fewer than two values. For example, {2, 4}
        // gives mean 3 and sd √2.
        sd = n > 1 ? Math.sqrt(ss / (n - 1)) : 0;
    }
}
