/*
 * Paints a width-by-height swatch of one color inside a border rectangle. Translucent colors get a
 * striped backdrop, and fully transparent ones get a red diagonal.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon that is filled with a color.
 */
public class ColorIcon implements Icon {

    private final Color color;
    private final Color border;    
    private final int width;
    private final int height;

    private static final int HEIGHT = 10;
    private static final int WIDTH = 10;

    public ColorIcon(Color newColor) {
        this(newColor, WIDTH, HEIGHT);
    }

    public ColorIcon(Color newColor, int width, int height) {
        this(newColor, Color.BLACK, width, height);
    }
    
    public ColorIcon(Color newColor, Color newBorder, int width, int height){
        // A null color is painted as white; the border color is kept as given.
        this.color  = newColor != null ? newColor : Color.WHITE;
        this.border = newBorder;
        this.width  = width;
        this.height = height;
    }

    /* (non-Javadoc)
     * @see javax.swing.Icon#getIconHeight()
     */
    public int getIconHeight() {
        return height;
    }

    /* (non-Javadoc)
     * @see javax.swing.Icon#getIconWidth()
     */
    public int getIconWidth() {
        return width;
    }

    /* (non-Javadoc)
     * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        final int alpha = color.getAlpha();
        
        // striped background shows through translucent colors
        if (alpha > 0 && alpha < 255) {
            g.setColor(Color.WHITE);
            g.fillRect(x, y, width - 1, height - 1);
            g.setColor(Color.LIGHT_GRAY);
            // Light gray lines on every second row, over white, make the transparency visible
            // through the fill.
            for (int i = y; i < y + height; i+=2) {
                g.drawLine(x, i, x + width - 1, i);
            }
        }
        
        g.setColor(color);
        // Fill and border use width − 1 by height − 1, so the border's outline covers exactly
        // width by height pixels.
        g.fillRect(x, y, width - 1, height - 1);
        
        if (alpha == 0) {
            // Alpha 0 paints nothing, so a red line from top-right to bottom-left marks the empty
            // color.
            g.setColor(Color.red);
            g.drawLine(x + width - 1, y , x, y + height - 1);
        }
        g.setColor(border);
        g.drawRect(x, y, width - 1, height - 1);

    }

}
