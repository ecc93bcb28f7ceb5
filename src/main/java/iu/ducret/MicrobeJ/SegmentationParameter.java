/*
 * Reads the segmentation settings from a Property into parallel arrays. Each built-in method array
 * has exactly ClusterSegmentation.NB_MODE entries, padded or trimmed, and filter size defaults to
 * 1. The user method arrays are sized by the number of stored SEGMENTATION_USER_METHOD strings,
 * and their active and mask flags are fitted to that count.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The candidate masks that ClusterSegmentation compares: one entry per built-in method (filter
 * code of ClusterSegmentation.FILTER_NAME, ImageJ auto-threshold method index) and per user
 * method (an ImageJ command string).
 */
public class SegmentationParameter implements Serializable {

    public final boolean[] methodActive, filterSmooth, userMethodActive, userMethodMask;
    public final int[] filter, thresholdMethod;
    public final double[] filterSize;
    public final String[] userMethod;
    public final boolean debug;
    private static final long serialVersionUID = 1L;

    public SegmentationParameter(Property p) {
        int n = ClusterSegmentation.NB_MODE;
        methodActive = toBoolean(p.getArrayI("SEGMENTATION_METHOD_ACTIVE", new int[n]), n);
        filter = Arrays.copyOf(p.getArrayI("SEGMENTATION_FILTER", new int[n]), n);
        double[] size = new double[n];
        Arrays.fill(size, 1);
        filterSize = Arrays.copyOf(p.getArrayD("SEGMENTATION_FILTER_SIZE", size), n);
        filterSmooth = toBoolean(p.getArrayI("SEGMENTATION_FILTER_SMOOTH", new int[n]), n);
        thresholdMethod = Arrays.copyOf(p.getArrayI("SEGMENTATION_THRESHOLD_METHOD", new int[n]), n);
        // With no stored user methods this array is empty, so u is zero and both user flag arrays
        // are empty.
        userMethod = p.getArrayS("SEGMENTATION_USER_METHOD", new String[0]);
        int u = userMethod.length;
        userMethodActive = toBoolean(p.getArrayI("SEGMENTATION_USER_METHOD_ACTIVE", new int[u]), u);
        userMethodMask = toBoolean(p.getArrayI("SEGMENTATION_USER_METHOD_MASK", new int[u]), u);
        debug = p.getB("SEGMENTATION_DEBUG", false);
    }

    /**
     * Nonzero means true. Entries past values.length stay false and extra stored values are
     * dropped, so {1, 0} with n = 3 gives {true, false, false}.
     */
    private static boolean[] toBoolean(int[] values, int n) {
        boolean[] b = new boolean[n];
        for (int i = 0; i < Math.min(n, values.length); i++) b[i] = values[i] != 0;
        return b;
    }
}
