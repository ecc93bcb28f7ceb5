package iu.ducret.MicrobeJ;

/**
 * A Value holding the statistics of an array: its main value is the mean, and "n", "sum", "min",
 * "max", "median" and "sd" are its sub-values (NaN entries are left out).
 */
public class StatValue extends Value {

    private static final long serialVersionUID = 1L;

    public StatValue(double[] values) {
        super(Geometry.mean(values));
        // The sub-values use only the filtered entries v, while the main value comes from values
        // as given.
        double[] v = Geometry.finite(values);
        double mean = Geometry.mean(v);
        // ss gives the sample sd, divided by n − 1. It is NaN with fewer than two entries.
        double ss = 0, sum = 0;
        for (double d : v) {
            sum += d;
            ss += (d - mean) * (d - mean);
        }
        set("n", v.length);
        set("sum", sum);
        set("min", Geometry.min(v));
        set("max", Geometry.max(v));
        set("median", Geometry.median(v));
        set("sd", v.length > 1 ? Math.sqrt(ss / (v.length - 1)) : Double.NaN);
    }
}
