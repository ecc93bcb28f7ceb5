package iu.ducret.MicrobeJ;

import ij.process.FloatProcessor;

/**
 * The shape index map of an image.
 */
public class Shape_Index_Map {

    public static FloatProcessor getShapeIndex(FloatProcessor fp) {
        throw new UnsupportedOperationException();
    }
}
