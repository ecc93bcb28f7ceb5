/*
 * Pairs a title with a colour, both set once in the constructor and returned unchanged by the
 * getters; it is serializable, so the colour travels with the title.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.io.Serializable;

/**
 * A title with its colour.
 */
public class ColoredLabel implements Serializable {

    private final String title;
    private final Color color;
    private static final long serialVersionUID = 1L;

    public ColoredLabel(String title, Color color) {
        this.title = title;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public Color getColor() {
        return color;
    }
}
