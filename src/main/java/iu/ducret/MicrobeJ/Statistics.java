package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * Statistics of a set of pixels.
 */
public class Statistics implements Serializable {

    private static final long serialVersionUID = 1L;
}
