package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.gui.TextRoi;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * The base of the outlined objects: the label rois drawn beside them.
 */
public class Boundary implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A text roi whose top left corner is at (x + offset, y + offset).
     */
    public static Roi getLabelRoi(String label, double x, double y, int offset, Font font, Color color) {
        TextRoi roi = new TextRoi(x + offset, y + offset, label, font);
        // A TextRoi draws its text in its stroke colour.
        roi.setStrokeColor(color);
        return roi;
    }

    /**
     * The label showing the value stored under key ("" when there is none).
     */
    public static Roi getLabelRoi(Property properties, String key, double x, double y, int offset, Font font, Color color) {
        // A missing key still yields a roi, with empty text, so callers always get one back.
        return getLabelRoi(properties.getS(key, ""), x, y, offset, font, color);
    }
}
