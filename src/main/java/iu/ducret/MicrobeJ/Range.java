package iu.ducret.MicrobeJ;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A range read from text "min-max": either end may be negative, and an upper end that is not a
 * number ("max") leaves the range open.
 */
public class Range implements Serializable {

    public final double min, max;
    /**
     * Each end is an optional "-" followed by characters that are neither "-" nor space, so
     * "-5--2" reads -5 to -2.
     */
    private static final Pattern RANGE = Pattern.compile("\\s*(-?[^-\\s]+)\\s*-\\s*(-?[^-\\s]+)\\s*");
    private static final long serialVersionUID = 1L;

    public Range(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public Range(String text) {
        Matcher m = RANGE.matcher(text != null ? text : "");
        if (m.matches()) {
            min = toDouble(m.group(1), 0);
            // An upper end that is not a number opens the range; a lower end that is not a number
            // becomes 0.
            max = toDouble(m.group(2), Double.MAX_VALUE);
        } else {
            min = 0;
            max = Double.MAX_VALUE;
        }
    }

    private static double toDouble(String s, double open) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return open;
        }
    }

    public boolean isMax() {
        return max >= Double.MAX_VALUE;
    }
}
