package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * Outline styles of a particle read from a Property. With an empty Property only the boundary is
 * active.
 */
public class Display implements Serializable {

    public final Style boundary, side1, side2, pole1, pole2, longAxis, transAxis;
    public final Label label;
    private static final long serialVersionUID = 1L;

    public Display(Property p) {
        // Only the boundary is drawn by default.
        boundary = new Style(p, "BOUNDARY", true, Color.yellow);
        side1 = new Style(p, "SIDE1", false, Color.green);
        side2 = new Style(p, "SIDE2", false, Color.magenta);
        pole1 = new Style(p, "POLE1", false, Color.red);
        pole2 = new Style(p, "POLE2", false, Color.blue);
        longAxis = new Style(p, "LONG_AXIS", false, Color.cyan);
        transAxis = new Style(p, "TRANS_AXIS", false, Color.orange);
        label = new Label(p);
    }

    /**
     * One outline part: its colour and whether it is drawn.
     */
    public static class Style implements Serializable {

        public final Color color;
        public final boolean active;
        private static final long serialVersionUID = 1L;

        public Style(Property p, String key, boolean active, Color color) {
            // The key holds whether the part is drawn, and key + "_COLOR" holds its colour, as in
            // BOUNDARY and BOUNDARY_COLOR.
            this.active = p.getB(key, active);
            this.color = p.getC(key + "_COLOR", color);
        }

        /**
         * Drawn and not fully transparent.
         */
        public boolean isActive() {
            // A colour with alpha 0 turns the part off even when active is set.
            return active && color.getAlpha() > 0;
        }
    }

    /**
     * The label shown beside a particle: the property named, its offset, font and colour.
     */
    public static class Label implements Serializable {

        public final String name;
        public final int offset;
        public final Font font;
        public final Color color;
        private static final long serialVersionUID = 1L;

        public Label(Property p) {
            name = p.getS("LABEL_NAME", "");
            offset = p.getI("LABEL_OFFSET", 0);
            // The size defaults to 9 points. An offset of 0 puts the label's top left corner on
            // the particle's point.
            font = new Font("SansSerif", Font.PLAIN, p.getI("LABEL_FONT_SIZE", 9));
            color = p.getC("LABEL_COLOR", Color.white);
        }
    }
}
