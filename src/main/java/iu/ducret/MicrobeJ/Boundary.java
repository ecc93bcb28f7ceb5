package iu.ducret.MicrobeJ;

import ij.gui.Roi;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * The base of the outlined objects: the label rois drawn beside them.
 */
public class Boundary implements Serializable {

    private static final long serialVersionUID = 1L;

    public static Roi getLabelRoi(String label, double x, double y, int offset, Font font, Color color) {
        throw new UnsupportedOperationException();
    }

    public static Roi getLabelRoi(Property properties, String key, double x, double y, int offset, Font font, Color color) {
        throw new UnsupportedOperationException();
    }
}
